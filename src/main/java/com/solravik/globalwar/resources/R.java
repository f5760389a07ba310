package com.solravik.globalwar.resources;

public final class R {

	 private R() {}
	
	 public static final class xml
	   {
		 private xml(){}
		public static final int network_security_config=0x7f0f0000;
	  }
	 public static final class style


	  {
	     private style()
	     {

	     }

	  public static final int AppTheme= 0x7f0d0007;
	    public static final int UnityThemeSelector=0x7f0d0138;

	  }
	
	
	 public static final class string
	  {
	    private string()
	    {

	    }

	    public static final int app_name=0x7f0c0027;
	    public static final int clip_menu_item_name=0x7f0c002c;

	  }
	 
	 public static final class menu

	  {
	    private menu()
	    {

	    }

	    public static final int clip_menu=0x7f0a0000;

	  }
	 
	 public static final  class layout
	  {

	    private layout()
	    {

	    }

	    public static final int clip_layout=0x7f090030;

	  }
	 public static final class id

	  {
	    private id()
	    {

	    }
	    
	    public static final int id_action_clip=0x7f0700c1;

	    public static final int id_clipImageLayout=0x7f0700c2;

	  }
	 public static final class drawable

	  {
	    private drawable()
	    {

	    }
	    public static final int app_banner=0x7f060060;

	    public static final int app_icon=0x7f060061;

	  }

	 

}
