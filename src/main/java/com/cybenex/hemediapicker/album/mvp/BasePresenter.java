package com.cybenex.hemediapicker.album.mvp;

/**
 * Marker for the view callbacks a picker screen hands to its presenter (BaseView.getView()).
 */
public interface BasePresenter {
}
