/*
 * A quick-launch action button made of a label, a second "sort" label and a floating action
 * button, all inflated into this LinearLayout. Construction reads the label text and four colours
 * from styled attributes, inflates the child views and makes this view the click handler for the
 * action label and the button. bindMenu fills the icon and label from an AppMenu, and
 * setActionView fills them from a Sort. Colours come either from an AppStyle through setStyle or
 * from the stored defaults through applyDefaultColors. Clicks go to the MenuActionListener, either
 * as an index or as the menu item, and setSelected switches one label between its highlight and
 * normal colours.
 */
package com.cybenex.app.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources4.AnimResources;
import app.resources4.ColorIds;
import app.resources4.ContactChipsStyleable;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.image.ImageLoader;
import app.ui.widget.GravityMapper;
import menu.MenuActionListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.util.Utilities;

public class ActionLayoutNew extends LinearLayout implements View.OnClickListener{
	public TextView actionTextView,sortTextView;
	public FloatingActionButton actionFab;
	public Activity activity;
	
	public View rootView;
	public MenuActionListener listener;
	public boolean selected;
	public GradientDrawable drawable;
	public AppMenu menu;
	public String actionName;
	public int direction;
	public int sortType,highlightColor;
	
	public String text;
	public int iconColor,textColor, backgroundColor;

	
	/**
	 * activity is set only for an Activity context, so it stays null for any other context, such
	 * as an application context; image loading, the social post string and the show animation all
	 * use it.
	 */
	private void setContext(Context context) {
		try {
			if(context instanceof Activity)
				this.activity = (Activity) context;	
		}catch(Exception e) {
			Utilities.Log(e);
		}
	}
	
	public ActionLayoutNew(Context context) {
		this(context, null);
	}

	public ActionLayoutNew(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	/**
	 * super runs first, then the context is stored, then initAttributes inflates the children;
	 * every other method uses those child views, so it needs this constructor to have finished.
	 */
	public ActionLayoutNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setContext(context);
		initAttributes(attrs);
	}
	
	/**
	 * Set by setActionView; while it is non-null, a click reports sort.getSortValue() instead of
	 * the menu item.
	 */
	public Sort sort;
	/**
	 * set the style to the sub menu.
	 * Button and the float action button.
	 * @param style
	 */
	private void setStyle(AppStyle style) {
		// Both label backgrounds are cast to GradientDrawable, so the inflated layout must give
		// them shape drawables or a ClassCastException follows.
		int setColor = 0,setBGColor = 0;
		if(!TextUtils.isEmpty(style.getSubMenuBackgroundColor())) {
			// Color.parseColor takes "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException
			// on anything else; for example "#FF0000" gives opaque red.
			setBGColor = Color.parseColor(style.getSubMenuBackgroundColor());
			// application of the content into the menu button
			((GradientDrawable)actionTextView.getBackground()).setColor(setBGColor);
			
			((GradientDrawable)sortTextView.getBackground()).setColor(setBGColor);
			actionFab.setBackgroundTintList(ColorStateList.valueOf(setBGColor));
		}else {
			// applyDefaultColors also sets the text and icon colours, and the foreground branch
			// below overrides these when a foreground colour exists.
			applyDefaultColors();
		}

		if (!TextUtils.isEmpty(style.getSubMenuForegroundColor())) {
			setColor = Color.parseColor(style.getSubMenuForegroundColor());
			
			// The foreground colour goes only to the label now showing: the sort label if it is
			// visible, otherwise the action label. The hidden one keeps its earlier text colour.
			if (sortTextView.getVisibility()==View.VISIBLE)
				sortTextView.setTextColor(setColor);
			else
				actionTextView.setTextColor(setColor);
			
			// SRC_IN paints the colour only where the icon is opaque, so the icon keeps its shape.
			actionFab.setColorFilter(setColor,PorterDuff.Mode.SRC_IN);
		} else {
			// This path applies the default text and icon colours and keeps the background
			// applied above.
			actionTextView.setTextColor(textColor);
			sortTextView.setTextColor(textColor);
			actionFab.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
		}
	}
	
	/**
	 * initialise the color and the layout 
	 * @param attrs
	 */
	public final void initAttributes(AttributeSet attrs) {
		// The styled attributes and the inflater both come from the view's context.
		TypedArray a = getContext().obtainStyledAttributes(attrs, ContactChipsStyleable.ActionLayout);
		
		text = a.getString(ContactChipsStyleable.ActionLayout_lable);
		sortType = GravityMapper.toGravity(a.getInt(ContactChipsStyleable.ActionLayout_type, 0));
		// sortType ends at 0 here, so clicks take the menu/sort path in onClick until setSortType
		// changes it.
		sortType = 0;
		textColor = a.getColor(ContactChipsStyleable.ActionLayout_text_color, 
				getResources().getColor(ColorIds.white));
		
		backgroundColor = a.getColor(ContactChipsStyleable.ActionLayout_background_color, 
				getResources().getColor(ColorIds.blue_button_places));
		
		iconColor = a.getColor(ContactChipsStyleable.ActionLayout_icon_color, 
				getResources().getColor(ColorIds.white));
		
		highlightColor = a.getColor(ContactChipsStyleable.ActionLayout_highlight_color, 
				getResources().getColor(ColorIds.highlighted_green));

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this view as root, the inflater attaches the layout's children to this view and
		// returns this view, so rootView is this instance.
		rootView = inflater.inflate(LayoutRes.layout_actionbutton_item, this);
		
		actionTextView = (TextView) rootView.findViewById(ViewIds.tvAction);
		sortTextView = (TextView) rootView.findViewById(ViewIds.tvSortAction);
		
		actionFab = (FloatingActionButton) rootView.findViewById(ViewIds.fbAction);
		
		 RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(ViewIds.rlActionLayout);

		// Only the action label and the button get this listener; the sort label gets no click
		// listener here.
		actionTextView.setOnClickListener(this);
		actionFab.setOnClickListener(this);
		
		// The TypedArray is recycled only after every value has been read, because it must not be
		// used after recycle.
		a.recycle();
	}
	
	/**
	 * Set the menu options and set the style to the layout.
	 * @param menu
	 * @param style
	 */
	public void bindMenu(AppMenu menu, AppStyle style) {
		// actionName keeps the label as it was at bind time, while onClick may later overwrite the
		// menu's label with the text on screen.
		this.menu = menu;
		actionName = menu.getLabel();
		
		// icon by menu type code
		switch (menu.getMenuType()) {
			case 1:
				actionFab.setImageResource(DrawableIds.ic_message_svg);
				break;
			case 2:
				actionFab.setImageResource(DrawableIds.ic_content_svg);
				break;
			case 3:
				actionFab.setImageResource(DrawableIds.ic_interaction_feedback_svg);
				break;
			case 5:
				actionFab.setImageResource(DrawableIds.ic_content_svg);
				break;
			case 6:
				actionFab.setImageResource(DrawableIds.ic_leaderboard_svg);
				break;
			case 7:
				actionFab.setImageResource(DrawableIds.ic_link_svg);
				break;
			case 8:
				actionFab.setImageResource(DrawableIds.ic_location_svg);
				break;
			case 9:
				actionFab.setImageResource(DrawableIds.ic_quick_submit_content);
				break;
			case 10:
				actionFab.setImageResource(DrawableIds.ic_content_svg);
				break;
			case 11:
				actionFab.setImageResource(DrawableIds.ic_quiz_svg);
				break;
			case 12:
				actionFab.setImageResource(DrawableIds.ic_quick_submit_recognition);
				break;
			case 13:
				actionFab.setImageResource(DrawableIds.ic_rewards_svg);
				break;
			case 14:
				actionFab.setImageResource(DrawableIds.ic_scan_svg);
				break;
			case 15:
				actionFab.setImageResource(DrawableIds.ic_quick_submit_social_post);
				break;
			case 16:
				actionFab.setImageResource(DrawableIds.ic_user_svg);
				break;
			case 17:
				actionFab.setImageResource(DrawableIds.ic_what_am_i_svg);
				break;
		}
		
		
		// In both branches the label shows the menu's label when it is non-empty and is set to
		// GONE when it is empty.
		if(menu.getOptions() != null && menu.getShowInQuickLaunch() && menu.getCanSubmit()) {
			if(!TextUtils.isEmpty(menu.getLabel())) {
				actionTextView.setVisibility(View.VISIBLE);
				actionTextView.setText(menu.getLabel());
			} else {
				actionTextView.setVisibility(View.GONE);
			}
		} else {
			if(!TextUtils.isEmpty(menu.getLabel())) {
				actionTextView.setVisibility(View.VISIBLE);
				actionTextView.setText(menu.getLabel());
			} else {
				actionTextView.setVisibility(View.GONE);
			}
		}
		
		
		if(style != null) {
			setStyle(style);
		}else {
			applyDefaultColors();
		}
		
	}
	
	/**
	 * Paints from the current field values, so setBackGroundColor, setTextColor and setIconColor
	 * take effect only when this or setActionView runs next.
	 */
	public final void applyDefaultColors() {
		// default button and the float button color.
		((GradientDrawable)actionTextView.getBackground()).setColor(backgroundColor);
		actionTextView.setTextColor(textColor);
		
		((GradientDrawable)sortTextView.getBackground()).setColor(backgroundColor);
		sortTextView.setTextColor(textColor);
		
		actionFab.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
		actionFab.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
	}
	
	public Sort getSort() {
		return sort;
	}
	
	public int getSortType() {
		return sortType;
	}
	
	/**
	 * Returns the field kept by the overridden setSelected, which does not pass the state on to
	 * super.
	 */
	@Override
	public boolean isSelected() {
		return selected;
	}
	
	@Override
	public void onClick(View v) {
		
		
		// A click does nothing here when no listener is set. With a sort bound, its sort value is
		// reported. Otherwise the label on screen is copied into the menu, and then actionName and
		// the menu are reported.
		if((v == actionTextView || v == actionFab) && sortType == 0) {
			if(listener != null){
				if(sort != null) {
					listener.onMenuIndexSelected(sort.getSortValue());
				} else {
					if(!TextUtils.isEmpty(actionTextView.getText().toString())) {
						if(menu != null) {
							menu.setLabel(actionTextView.getText().toString());
						}
					}
					listener.onMenuItemSelected(actionName , menu);
				}
			}
			return;
		}
		// Sort types 4, 5 and 6 report the sort type itself as the index, so sortType 5 gives
		// onMenuIndexSelected(5); any other value is ignored.
		switch (sortType) {
			
			case 4:
				listener.onMenuIndexSelected(sortType);
				
				break;
				
			case 5:
				listener.onMenuIndexSelected(sortType);
				
				break;
	
			case 6:
				listener.onMenuIndexSelected(sortType);
				
				break;
		}
	}
	
	/**
	 * A null sort only clears the field, so later clicks fall back to the menu path and the views
	 * are left as they are.
	 */
	public void setActionView(Sort sort) {
		this.sort  = sort;
		if(sort != null) {
			text = sort.getSortText();
			if(sort.getDescription() != null) {
				// A non-null description is loaded as an image into the button. Otherwise a
				// non-zero position is used as a drawable resource id, and 0 keeps the current
				// icon.
				ImageLoader.getInstance().loadImage(activity, sort.getDescription(), actionFab);
			} else {
				if(sort.getPosition() != 0) {
					actionFab.setImageResource(sort.getPosition());
				}
			}
			// Direction 2 writes the text into the action label and 1 into the sort label; any
			// other direction leaves both labels unchanged.
			if(direction == 2) {
				actionTextView.setVisibility(View.VISIBLE);
				actionTextView.setText(text);
				
			}else if(direction == 1) {
				sortTextView.setVisibility(View.VISIBLE);
				sortTextView.setText(text);
			}
			applyDefaultColors();
		}
	}
	
	public void setBackGroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
	/**
	 * Direction 2 targets the action label. setSelected treats every other value as the sort
	 * label.
	 */
	public void setDirectionOfView(int direction) {
		this.direction = direction;
	}

	public void setHighlightColor(int highlightColor) {
		this.highlightColor = highlightColor;
	}

	public void setIconColor(int iconColor) {
		this.iconColor = iconColor;
	}

	public void setListener(MenuActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Selecting paints the chosen label with highlightColor and tints the button with a fixed
	 * resource green. Deselecting puts backgroundColor back on both. Any exception, such as a
	 * background that is not a GradientDrawable, is only logged.
	 */
	@Override
	public void setSelected(boolean selected) {
		try {
			this.selected = selected;
			if(selected) {
				
				if(direction == 2) {
					drawable = (GradientDrawable)actionTextView.getBackground();
				}else {
					drawable = (GradientDrawable)sortTextView.getBackground();
				}
				
				drawable.setColor(highlightColor);
				actionFab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(ColorIds.green_content_cap)));
				
			}else {
				
				if(direction == 2) {
					drawable = (GradientDrawable)actionTextView.getBackground();
				}else {
					drawable = (GradientDrawable)sortTextView.getBackground();
				}
				
				drawable.setColor(backgroundColor);
				actionFab.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));	
			}
		}catch(Exception e) {
			Utilities.Log(e);
		}
	}
	
	/**
	 * set the social post view.
	 */
	public void setSocialPostLayout(AppStyle style){
		try{
			actionTextView.setVisibility(View.VISIBLE);
			actionTextView.setText(activity.getResources().getString(StringIds.social_post));
			actionFab.setImageResource(DrawableIds.ic_social_post);
			if(style != null) {
				setStyle(style);
			}else {
				applyDefaultColors();
			}
			// actionName is set last, so if an earlier step throws, the catch logs it and
			// actionName keeps its previous value.
			actionName = "social_post";
		}catch(Exception e){
			Utilities.Log(e);
		}
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}
	
	public void setText(String text) {
		this.text = text;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	
	/**
	 * The show animation runs on every call with VISIBLE, even when the view is already visible,
	 * and activity is the context used to load it.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		
		if(visibility == View.VISIBLE) {
			this.startAnimation(AnimationUtils.loadAnimation(activity, AnimResources.actionbutton_show));
		}
	}
}
