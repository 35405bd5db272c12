/*
 * Shows a list of users as name chips that wrap into rows inside a RelativeLayout, each with an
 * optional avatar and delete cross. Callers add users with addTag and then call renderTags.
 * Drawing happens only after the first global layout has set laidOut and onSizeChanged has stored
 * the width used for wrapping. Each chip is positioned relative to earlier chips by view id, and
 * tapping a name or a cross reports the user and its list index through the listener interfaces.
 */
package com.cybenex.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybenex.base.model.UserData;
import com.cybenex.customview.UserProfileImageView;

import app.resources4.ColorIds;
import app.resources4.ContactChipsStyleable;
import app.resources4.LayoutRes;
import app.resources4.StyleIds;
import app.resources4.ViewIds;

import java.util.ArrayList;
import java.util.List;

import app.date.ToolbarStyleHelper;

public class ChipsViewNew extends RelativeLayout 
{
	public static interface OnTagSelectListener
	{
		public void onTagSelect(UserData tag, int position);
	}
	
	public static interface OnTagDeleteListener
	{
		public void onTagDelete(UserData tag, int position);
	}
	
	public Context context;
	public LayoutInflater inflater;
	/**
	 * Stays false until the first global layout, and renderTags returns early while it is false.
	 */
	public boolean laidOut = false;
	public ViewTreeObserver treeObserver;
	/**
	 * Width from the latest onSizeChanged; renderTags wraps a chip when the used width would reach
	 * it.
	 */
	public int viewWidth;
	
	public static final int TAG_LAYOUT_COLOR = Color.parseColor("#aa66cc");
	public static final int TAG_TEXT_COLOR = Color.parseColor("#1a1a1a");
	public static final int DELETE_TEXT_COLOR = Color.parseColor("#1a1a1a");
	
	public List<UserData> tags = new ArrayList<UserData>();

	public boolean removable;
	public Typeface typeface;
	public OnTagDeleteListener deleteListener;
	public OnTagSelectListener selectListener;
	public boolean showUserImage=true;
	public ChipsViewNew(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		initView(context, attrs, 0);
	}
	
	/**
	 * Only appends; the chip appears after the next renderTags.
	 */
	public void addTag(UserData tag)
	{
		tags.add(tag);
	}
	
	public void renderTags() 
	{
		if (!laidOut) 
		{
            return;
        }
        // Rebuilds every chip from the list on each call, so removals and flag changes show only
        // after this runs.
        removeAllViews();
        // The view id of the first chip on the current row; ids start at 1 so row
        // logic can rely on tagId - 1.
        int rowFirstTagId = 1;
        // Running width of the current row, starting from the horizontal padding.
        float size = (float) getPaddingLeft() + getPaddingRight();
        int tagId = 1;
        for (int i = 0; i < tags.size(); i++) 
        {
        	final int position = i;
        	final UserData tag = tags.get(i);
        	View newTag = inflater.inflate(LayoutRes.tag, null);
            newTag.setId(tagId);
            TextView text = (TextView) newTag.findViewById(ViewIds.tag_txt);
            // Every name except the last gets a trailing comma.
            if(i<tags.size()-1) 
            	text.setText(Utilities.getUserName(tag.getFirstName(), tag.getLastName()) + ",");
            else
            	text.setText(Utilities.getUserName(tag.getFirstName(), tag.getLastName()));

            text.setPadding(1, 0, 0, 0);
            if(showUserImage)
                text.setTextAppearance(context, StyleIds.Style_Chip_Text);
            else
              text.setTextAppearance(context, StyleIds.Style_Base_Body);
           text.setTextColor(getResources().getColor(ColorIds.social_feed_username_color));

           text.setOnClickListener(new OnClickListener() 
            {
                @Override
                public void onClick(View v)
                {
                    if(selectListener!=null)
                    	selectListener.onTagSelect(tag, position);
                }
            });
            Utilities.v("Text WIDTH", "" +text.getPaint().measureText(tags.get(i).getFirstName()) );
            // Estimated chip width: the measured name plus 2, plus the cross and 2 more when
            // removable, plus a fixed 22 added below for the rest of the chip.
            float textWidth = text.getPaint().measureText(Utilities.getUserName(tag.getFirstName(), tag.getLastName())) + 2;
            TextView crossBtn = (TextView) newTag.findViewById(ViewIds.delete_txt);
            if(removable)
            {
            	crossBtn.setVisibility(View.VISIBLE);
	            crossBtn.setText("\u00D7");
	            crossBtn.setPadding(1, 1, 1, 1);
	            crossBtn.setTextAppearance(context, StyleIds.Style_Chip_Text);
	            crossBtn.setTypeface(typeface);
	            crossBtn.setOnClickListener(new OnClickListener() 
	            {
	              @Override
	              public void onClick(View v) 
	              {
	                if(deleteListener!=null)
	                {
	                	// Runs only when a delete listener is set: the tag is removed and the
	                	// chips are re-rendered before the listener is told, and the reported
	                	// position is the index the chip had when it was drawn.
	                	removeTagAt(position);
	                	deleteListener.onTagDelete(tag, position);
	                }
	              }    
	            });
	            Utilities.v("CROSS WIDTH", "" +crossBtn.getPaint().measureText("\u00D7") );
	            // The cross width is counted in layout since the button stays visible.
	            textWidth+=crossBtn.getPaint().measureText("\u00D7") + 2;
	            crossBtn.setVisibility(View.VISIBLE);
            }
            else
            	crossBtn.setVisibility(View.GONE);

            UserProfileImageView userImage = (UserProfileImageView) newTag.findViewById(ViewIds.ivUser);
            if(showUserImage)
                userImage.setVisibility(VISIBLE);
            else
                userImage.setVisibility(GONE);

            String imageUrl = tag.getPreferredIdentifier();
            // The avatar is bound to the first name and the preferred identifier whether it is
            // shown or hidden.
            userImage.setUserProfileWithFlag(Utilities.getName(tag.getFirstName(),""), imageUrl,false);

            textWidth = textWidth + 22;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            // Wraps when the chip plus one pixel would fill the row. With viewWidth 300 and no
            // padding, chips 120 and 150 wide share a row (size 120, then 121 + 150 = 271). A
            // third chip 50 wide gives 271 + 50 + 1 = 322, so it moves below chip 1 and becomes
            // the new row start, and size restarts at 0 before adding 50.
            if(viewWidth <= size + textWidth + 1)
            {
                // Placed below the previous row's first chip with no horizontal rule, so it starts
                // at the left edge.
                params.addRule(RelativeLayout.BELOW, rowFirstTagId);
                params.topMargin =1; //1 top
                rowFirstTagId = tagId;
                size = (float) getPaddingLeft() + getPaddingRight();
            }
            else
            {
                params.addRule(RelativeLayout.ALIGN_TOP, rowFirstTagId);
                // On the same row the chip aligns its top with the row's first chip and sits right
                // of the previous one; the one-pixel gap is also added to size so the estimate
                // tracks the real layout.
                params.addRule(RelativeLayout.RIGHT_OF, tagId - 1);
                if (tagId > 1)
                {
                    params.leftMargin =1; //1 left
                    size+=1;
                }
            }

            size+=textWidth;
            addView(newTag, params);
            tagId++;
        }
	}
	
	public final void initView(Context context, AttributeSet attrs, int defStyle) 
	{
		Utilities.dpToPx(100, getResources());
		typeface = ToolbarStyleHelper.getTypeface(context, "fonts/roboto_light.ttf");
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();		
        treeObserver = getViewTreeObserver();
        // Renders once, on the first global layout, after the layout pass has already called
        // onSizeChanged; later layouts do not redraw.
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
        {
            @Override
            public void onGlobalLayout() 
            {
                if (!laidOut) 
                {
                    laidOut = true;
                    renderTags();
                }
            }
        });
		TypedArray a = context.obtainStyledAttributes(attrs, ContactChipsStyleable.ContactChips, defStyle, defStyle);
		a.getColor(ContactChipsStyleable.ContactChips_tagLayoutColor, TAG_LAYOUT_COLOR);
		a.getColor(ContactChipsStyleable.ContactChips_tagTextColor, TAG_TEXT_COLOR);
		a.getDimension(ContactChipsStyleable.ContactChips_tagTextSize, 14);
		// The removable attribute, false by default, decides whether chips get a delete cross.
		removable = a.getBoolean(ContactChipsStyleable.ContactChips_isRemovable, false);
		a.getColor(ContactChipsStyleable.ContactChips_deletableTextColor, TAG_TEXT_COLOR);		
		a.getDimension(ContactChipsStyleable.ContactChips_deletableTextSize, DELETE_TEXT_COLOR);
	}
	
	public List<UserData> getTags()
	{
		return tags;
	}

	/**
	 * Remove given tag from the list of chips
	 * @param user tag that needs to be removed
	 */
	public final void removeMatchingTag(UserData user)
	{
		// Matches by id, and each match is removed through removeTagAt, which re-renders every
		// time.
		if(tags!=null && tags.size()>0)
		{
			for(int i=0;i<tags.size();i++)
			{
				if(tags.get(i).getId()==user.getId())
					removeTagAt(i);
			}

		}
	}

    /**
     * Remove given tag from the list of chips
     * @param position position of the tag to remove
     */
	public void removeTagAt(int position)
	{
  		tags.remove(position);
		renderTags();
	}

    /**
     * Remove all tag
     */
	public void clearTags()
	{
        // Replaces the list instead of emptying it, so a list returned earlier by getTags keeps
        // its users.
        tags = new ArrayList<UserData>();
		renderTags();
	}

    /**
     * Remove given tag from the list of tags
     * @param user tag to remove
     */
	public void removeTag(UserData user)
	{
        // removeMatchingTag already re-renders on each removal; this call also redraws when
        // nothing matched.
        removeMatchingTag(user);
        renderTags();
	}

    /**
     * Method to show the user image
     */
    public void setShowUserImage(boolean showUserImage)
    {
        // Takes effect on the next renderTags.
        this.showUserImage = showUserImage;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        // Only stores the width; the chips are not re-laid out here.
        viewWidth = width;
    }
    public void setOnTagDeleteListener(OnTagDeleteListener onTagDeleteListener)
    {
        this.deleteListener =  onTagDeleteListener;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener)
    {
        this.selectListener =  onTagSelectListener;
    }

}
