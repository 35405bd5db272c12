/*
 * Shows departments as rows with a name, an image and a selection badge, plus a progress row at
 * the end while more entries load. addLoadingItem and removeLoadingItem add and drop that row at
 * the end of the list and notify its exact index. getItemViewType picks the holder type that both
 * onCreateViewHolder and onBindViewHolder switch on. Row clicks go to DepartmentClickListener,
 * routed to the secondary callback when alternateActions is set. The adapter keeps the caller's
 * list reference, so changes on either side are shared. Exceptions in create, bind and recycle are
 * caught and logged.
 */
package adapters;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.date.ToolbarStyleHelper;
import app.image.ImageLoader;
import app.listeners.ThrottledClickListener;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.base.model.Department;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

public class DepartmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // A null entry in the list stands for the loading row
    private static final int VIEW_TYPE_LOADING = -1;
    /**
     * The value only has to differ from VIEW_TYPE_LOADING, because every switch in this class
     * compares against these two constants.
     */
    private static final int VIEW_TYPE_ITEM = 2;

    public ArrayList<Department> departments;
    public DepartmentClickListener listener;
    /**
     * When true, row clicks call onDepartmentSecondaryClick instead of onDepartmentClick. Only the
     * second constructor sets it; the first leaves it false.
     */
    public boolean alternateActions;

    /**
     * Leaves alternateActions false, so every row click goes to onDepartmentClick.
     */
    public DepartmentAdapter(DepartmentClickListener listener, ArrayList<Department> departments, int itemWidth, int itemHeight, boolean searchMode){
        this.departments = departments;
        this.listener = listener;
    }

    public DepartmentAdapter(DepartmentClickListener listener, ArrayList<Department> departments, int itemWidth, int itemHeight, boolean searchMode, boolean alternateActions){
        this.departments = departments;
        this.listener = listener;
        this.alternateActions = alternateActions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        try{
            // getItemViewType yields only these two types; any other type, or an inflation
            // failure, returns null.
            if(viewType == VIEW_TYPE_LOADING){
                View view = inflater.inflate(LayoutRes.progress_item, parent, false);
                return new ProgressViewHolder(view);
            }else if(viewType == VIEW_TYPE_ITEM){
                View view = inflater.inflate(LayoutRes.search_department_row, parent, false);
                return new DepartmentViewHolder(view);
            }

        } catch(Exception e){
            Utilities.Log(String.format("Class name : %1$s, %2$s", DepartmentAdapter.class.getName(), e.getMessage()));
            return null;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // For the loading row this entry is null, but it is only read in the item case below.
        Department department = departments.get(position);
        try {
            if(holder != null){
                switch(holder.getItemViewType()){
                    case VIEW_TYPE_LOADING:
                        ((ProgressViewHolder)holder).progressBar.setVisibility(View.VISIBLE);
                        break;

                    case VIEW_TYPE_ITEM:
                        final Department d = departments.get(position);
                        ((DepartmentViewHolder)holder).nameText.setText(d.getName());
                        // Selection is read from each Department's own flag, not held by the
                        // adapter.
                        if(department.isSelected()){
                            Drawable drawable = ((DepartmentViewHolder)holder).selectedLayout.getBackground();
                            // The cast requires the badge background to be a GradientDrawable. If
                            // it is not, the exception is caught at the end of this method and the
                            // rest of the row (image, click handler) is left unbound. The fill
                            // takes the button background color and the icon takes the button
                            // foreground color.
                            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                            gradientDrawable.setColor(ToolbarStyleHelper.getButtonBackgroundColor(((DepartmentViewHolder)holder).selectedIcon.getContext()));
                            ((DepartmentViewHolder)holder).selectedLayout.setBackground(drawable);
                            ((DepartmentViewHolder)holder).selectedIcon.setColorFilter(ToolbarStyleHelper.getButtonForegroundColor(((DepartmentViewHolder)holder).selectedIcon.getContext()), PorterDuff.Mode.SRC_IN);
                            ((DepartmentViewHolder)holder).selectedLayout.setVisibility(View.VISIBLE);
                        }else{
                            ((DepartmentViewHolder)holder).selectedLayout.setVisibility(View.GONE);
                        }

                        // A media type 0 image is center-cropped and loaded from its URL.
                        // Otherwise an empty URL is passed with the same placeholder, and the
                        // scale type is set to CENTER after that call.
                        if(d.getImage() != null && d.getImage().getMediaType() == 0){
                            ((DepartmentViewHolder)holder).departmentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ImageLoader.getInstance().loadImageWithPlaceholder(((DepartmentViewHolder)holder).departmentImage.getContext(), d.getImage().getImageUrl(), ((DepartmentViewHolder)holder).departmentImage, DrawableIds.ic_department);
                        }else{
                            ImageLoader.getInstance().loadImageWithPlaceholder(((DepartmentViewHolder)holder).departmentImage.getContext(), "", ((DepartmentViewHolder)holder).departmentImage, DrawableIds.ic_department);
                            ((DepartmentViewHolder)holder).departmentImage.setScaleType(ImageView.ScaleType.CENTER);
                        }

                        // With no listener, no click handler is attached in this bind.
                        if(listener != null){
                            ((DepartmentViewHolder)holder).itemView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(alternateActions){
                                        // Both position and d are the values captured when this
                                        // row was bound.
                                        listener.onDepartmentSecondaryClick(position, d);
                                    }else {
                                        listener.onDepartmentClick(position, d);
                                    }
                                }
                            }));

                        }
                        break;
                }
            }
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        try {
            // Only department rows carry an image; it is cleared through ImageLoader before the
            // holder is reused for another entry.
            if(holder instanceof DepartmentViewHolder){
                DepartmentViewHolder vh = (DepartmentViewHolder)holder;
                if (vh.departmentImage != null)
                    ImageLoader.getInstance().clear(vh.departmentImage);
            }

            super.onViewRecycled(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {

        return (departments.get(position) == null) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public void removeLoadingItem(){
        // Acts only when the last entry is null, so repeated calls or an empty or null list do
        // nothing. After removal the size equals the removed index: 11 entries with null at index
        // 10 become 10, and notifyItemRemoved(10) is sent.
        if(departments != null && !departments.isEmpty() && departments.get(departments.size()-1) == null) {
            departments.remove(departments.size() - 1);
            notifyItemRemoved(departments.size());
        }
    }

    /**
     * Appends a null entry and notifies its index, e.g. 10 departments give index 10. Nothing
     * prevents a second call, and each removeLoadingItem call drops only one trailing null. A null
     * list throws NullPointerException.
     */
    public void addLoadingItem() throws NullPointerException, ArrayIndexOutOfBoundsException {
        departments.add(null);
        notifyItemInserted(departments.size() - 1);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the other methods are never asked for a position.
        return departments != null ? departments.size() : 0;
    }

    public interface DepartmentClickListener{
        void onDepartmentClick(int position, Department department);
        void onDepartmentSecondaryClick(int position, Department department);
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder{

        public ProgressBar progressBar;

        public ProgressViewHolder(View view){
            super(view);
            progressBar = view.findViewById(ViewIds.progressBar);

            // When the helper returns -1, the spinner uses the color resource below instead of the
            // button color.
            if (ToolbarStyleHelper.getButtonBackgroundColor(view.getContext()) != -1) {
                progressBar.getIndeterminateDrawable()
                        .setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(view.getContext()), android.graphics.PorterDuff.Mode.SRC_IN);
            }else{
                progressBar.getIndeterminateDrawable()
                        .setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color), android.graphics.PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public class DepartmentViewHolder extends RecyclerView.ViewHolder{

        public TextView nameText;
        public RelativeLayout selectedLayout;
        public ImageView selectedIcon;
        public ImageView departmentImage;

        public DepartmentViewHolder(View view){
            super(view);
            nameText = view.findViewById(ViewIds.tvDepartmentName);
            selectedLayout = view.findViewById(ViewIds.rlSelected);
            selectedIcon = view.findViewById(ViewIds.tvSelected);
            departmentImage = view.findViewById(ViewIds.ivDepartment);
        }
    }
}
