/*
 * Lets a Unity game pick one image, crop it, save it as a PNG and receive the saved path. Init
 * stores the callback object, method, folder and file name in static fields, then starts this
 * activity; onCreate configures the shared ImagePicker for single, cropped selection and opens the
 * grid with request 100. onActivityResult decodes the chosen file, SaveBitmap writes it to
 * folder/fileName, and the path goes to Unity through UnitySendMessage. Every outcome finishes the
 * activity, but Unity is messaged only after a successful save.
 */
package com.zalletor.globalwar.pickimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.zalletor.globalwar.imageloader.GlideImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImagePickerActivity extends Activity {

    /**
     * Static so values set in Init reach the new activity instance; a second Init before the first
     * finishes overwrites them.
     */
    private static String unity_cb_go;
    private static String unity_cb_method;
    private static String unity_cb_filePath;
    private static String unity_cb_fileName;

    /**
     * Still null when sent as the IMAGES extra; later holds the picked items.
     */
    ArrayList<ImageItem> images = null;

    private ImagePicker imagePicker;

    /**
     * Set by SaveBitmap, then sent to Unity as the callback argument.
     */
    private String imagePath;

    public static void Init(Activity activity, String callbackGameObjectName, String callbackMethodName, String filePath, String fileName) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        // The statics are set before startActivity so onCreate and the later result handling see
        // them.
        unity_cb_go = callbackGameObjectName;
        unity_cb_method = callbackMethodName;
        unity_cb_filePath = filePath;
        unity_cb_fileName = fileName;
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(false);                      //true:多选  false:单选
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //设置裁剪框，裁剪框样式(长方形 or 圆形) 长方形：RECTANGLE    圆形：CIRCLE
        // 256 dp in pixels, e.g. 512 px at density 2.0; the saved image is resized to 800×800 px
        // regardless.
        int focusWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 256, getResources().getDisplayMetrics());
        int focusHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 256, getResources().getDisplayMetrics());
        imagePicker.setFocusWidth(focusWidth);              //裁剪框宽度  单位：px
        imagePicker.setFocusHeight(focusHeight);            //裁剪框高度  单位：px
        imagePicker.setOutPutX(800);                         //图片保存宽度值  单位：px
        imagePicker.setOutPutY(800);                         //图片保存高度值  单位：px
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                             //允许裁剪（单选 才有效）
        imagePicker.setSaveRectangle(true);                  //是否按矩形区域保存（单选 才有效）
        imagePicker.setSelectLimit(1);                 //单选 or 多选时,设置选择数量

        // A recreated activity keeps waiting for the picker that is already open.
        if (savedInstanceState != null) return;
        //单选
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra("IMAGES", images);
        // Request code 100 must match the check in onActivityResult.
        startActivityForResult(intent, 100);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1005: back pressed, 1004: items returned
        if (resultCode == 1005) {
            finish();
            return;
        }
        // 1004 carries the picked items; any other code falls through to the final finish.
        if (resultCode == 1004) {
            //添加图片返回
            if (data != null && requestCode == 100) {
                //单选返回
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // An empty list also falls through to the final finish, with no toast.
                if (images.size() > 0) {
                    try {
                        Bitmap bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.fromFile(new File(images.get(0).path)));
                        SaveBitmap(bm);
                        // Runs only if decoding and saving did not throw, so failures send Unity
                        // nothing.
                        UnityPlayer.UnitySendMessage(unity_cb_go, unity_cb_method, imagePath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Closes on both success and failure; the return then skips the second
                        // finish.
                        finish(); //不现实ui，选完图就关闭该Activity
                    }
                    return;
                }
            } else {
                // Shown when data is null or the request code is not 100.
                Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    public void SaveBitmap(Bitmap bm) throws IOException {
        FileOutputStream out = null;
        //文件不存在时，生成路径下的文件
        try {
            File f = new File(unity_cb_filePath);
            // mkdirs also creates missing parents; its result is not checked, so a failure shows
            // up when the stream opens.
            if (!f.exists()) {
                f.mkdirs();
            }

            // Example: folder "/sdcard/game" and name "avatar.png" give "/sdcard/game/avatar.png";
            // a trailing slash in the folder yields "//".
            imagePath = unity_cb_filePath + "/" + unity_cb_fileName;
            Log.v("SaveBitmap", imagePath);
            out = new FileOutputStream(imagePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Rethrown so onActivityResult skips the Unity callback.
            throw e;
        }

        // Quality is ignored for PNG.
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Flush and close errors are only logged, so the callback still runs.
        try {
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
