package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the image picker library's grid: the pictures in the public Pictures folder, each
 * drawn by ImagePicker's ImageLoader. A tap returns result 1004 with that picture in
 * "extra_result_items"; back returns 1005. No camera and no cropping.
 */
public class ImageGridActivity extends Activity {
    private static final int CELL = 240;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lists every file in the public Pictures folder, whatever its type, unlike the library's
        // grid, which queries MediaStore for images; a missing folder gives an empty grid.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<File>(this, 0, files == null ? new File[0] : files) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                ImageView image = view == null ? new ImageView(getContext()) : (ImageView) view;
                image.setLayoutParams(new AbsListView.LayoutParams(CELL, CELL));
                ImagePicker.getInstance().getImageLoader().displayImage(ImageGridActivity.this, getItem(position).getPath(), image, CELL, CELL);
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ImageItem item = new ImageItem();
            item.path = ((File) parent.getItemAtPosition(position)).getPath();
            ArrayList<ImageItem> items = new ArrayList<>();
            items.add(item);
            setResult(1004, new Intent().putExtra("extra_result_items", items));
            finish();
        });
        setContentView(grid);
    }

    @Override
    public void onBackPressed() {
        setResult(1005);
        finish();
    }
}
