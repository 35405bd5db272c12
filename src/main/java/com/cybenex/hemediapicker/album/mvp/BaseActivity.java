package com.cybenex.hemediapicker.album.mvp;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the picker screens. The screens set their own layout and build their BaseView, which
 * drives the toolbar and its menu.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
