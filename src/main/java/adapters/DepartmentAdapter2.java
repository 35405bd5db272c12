/*
 * RecyclerView adapter that shows a list of Department objects, with each null entry drawn as a
 * progress row instead of a department row. getItemViewType maps each position to -1 (null entry)
 * or 1 (department), onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * it in. The department row shows the name and image, and a tap on it is reported to the listener.
 * The list is held by reference, so changes made to it by the caller only show after the caller
 * sends a RecyclerView notify call.
 */
package adapters;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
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

// View types: -1 is the progress row, 1 is a department row.
public class DepartmentAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null elements stand for the loading row; a null list makes getItemCount return 0.
     */
    public ArrayList<Department> departments;
    public OnDepartmentClickListener listener;


    /**
     * The listener may be null, in which case bound rows get no click handler from this adapter.
     */
    public DepartmentAdapter2(OnDepartmentClickListener listener, ArrayList<Department> departments) {
        this.departments = departments;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when viewType is neither -1 nor 1, or when inflation throws; that null is
        // what gets returned.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        try {
            switch (viewType) {
                case -1:
                    View progressView = inflater.inflate(LayoutRes.progress_item, parent, false);
                    viewHolder = new ProgressViewHolder(progressView);
                    break;
                  case 1:
                  View  departmentView = inflater.inflate(LayoutRes.interaction_selected_department_row, parent, false);
                  viewHolder = new DepartmentViewHolder(departmentView);
                    break;
            }
        } catch (Exception ex) {
            // Inflation errors are swallowed after logging the class name and message.
            Utilities.Log(String.format("Class name : %1$s, %2$s", DepartmentAdapter2.class.getName(), ex.getMessage()));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder != null) {
                switch (holder.getItemViewType()) {
                    case -1:
                        ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
                        progressViewHolder.progressBar.setVisibility(View.VISIBLE);

                        break;
                    case 1:
                        // View type 1 is only produced for non-null entries, so in this branch
                        // department comes from a non-null list slot.
                        final Department department = departments.get(position);
                        DepartmentViewHolder departmentViewHolder = (DepartmentViewHolder) holder;
                        // A missing or empty name leaves the text view untouched.
                        if (department != null && !TextUtils.isEmpty(department.getName())) {
                            departmentViewHolder.nameView.setText(department.getName());
                        }
                        // Only images of type 0 are loaded from their URL; anything else cancels a
                        // load still pending on the row and shows the default icon centered.
                        if(department.getImage()!=null && department.getImage().getMediaType()==0){
                            // The department icon is the placeholder while the URL loads, and
                            // CENTER_CROP makes the loaded image fill the view.
                            ImageLoader.getInstance().loadImageWithPlaceholder(departmentViewHolder.imageView.getContext(), department.getImage().getImageUrl(), departmentViewHolder.imageView, DrawableIds.ic_department_svg);
                            departmentViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }else{
                            ImageLoader.getInstance().clear(departmentViewHolder.imageView);
                            departmentViewHolder.imageView.setImageResource(DrawableIds.ic_department_svg);
                            departmentViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER);
                        }

                        // Binding with a null listener sets no click handler.
                        if(listener != null) {
                            // The click goes through ThrottledClickListener, which wraps the plain
                            // OnClickListener below.
                            departmentViewHolder.selectedLayout.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reports the position and department captured at bind time,
                                    // not the holder's current adapter position.
                                    DepartmentAdapter2.this.listener.onDepartmentClick(position, department);
                                }
                            }));
                        }
                        break;
                }
            }
        } catch (Exception ex) {
            // Any failure during bind is logged and the row keeps whatever state it reached before
            // the exception.
            Utilities.Log(ex);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 1;
        // A null element gives -1. Any non-null element of the ArrayList<Department> passes
        // instanceof and gives 1. For example, [d0, null] yields 1 for position 0 and -1 for
        // position 1.
        switch (departments.get(position) ==null ? -1 : departments.get(position) instanceof Department ? 1 : -1){
            case -1:
                viewType= -1;
                break;
            case 1:
                viewType= 1;
                break;
        }
        return  viewType;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return  departments !=null ? departments.size():0;
    }

    /**
     * Callback for a tap on a department row, given the bound position and department.
     */
    public interface OnDepartmentClickListener {
        void onDepartmentClick(int position, Department department);
    }

    /**
     * Looks up every view of the department row. Of these views, binding here uses only nameView,
     * imageView and selectedLayout.
     */
    public class DepartmentViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        TextView descriptionView;
        public ImageView imageView, closeImage;
        CardView cardView;
        public RelativeLayout layoutMain, selectedLayout,webLayout;

        public DepartmentViewHolder(View itemView) {
            super(itemView);
            nameView =  itemView.findViewById(ViewIds.tvDepartmentName);
            descriptionView = itemView.findViewById(ViewIds.tvDepartmentDescription);
            imageView = itemView.findViewById(ViewIds.ivDepartment);
            cardView = itemView.findViewById(ViewIds.cvImage);
            closeImage = itemView.findViewById(ViewIds.ivClose);
            selectedLayout = itemView.findViewById(ViewIds.rlSelected);
            layoutMain =  itemView.findViewById(ViewIds.rlMain);
            webLayout = itemView.findViewById(ViewIds.web_lay);
        }
    }

    /**
     * Holder for the loading row that tints its indeterminate spinner when it is created.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(ViewIds.progressBar);
            // Any helper result other than -1 is used as the tint. A result of -1 falls back to
            // the social_feed_username_color resource. SRC_IN keeps the spinner's shape and
            // replaces its color.
            if (ToolbarStyleHelper.getButtonBackgroundColor(v.getContext())!= -1) {
                progressBar.getIndeterminateDrawable().setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(v.getContext()), PorterDuff.Mode.SRC_IN);
            }else {
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color), PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
