/*
 * RecyclerView adapter that lists departments, each row showing a name, an image and a delete
 * button. Taps on delete are passed to a SearchTextListener set through setListener, along with
 * the row's position and department. Every row uses the same layout. The host calls initialize()
 * after attaching the adapter so the given list is drawn.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.base.model.Department;

import java.util.List;

public class DepartmentSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Department> departments;
    public SearchTextListener listener;

    /**
     * The enabled flag is not used, and the listener stays null until setListener is called.
     */
    public DepartmentSearchAdapter(List<Department> departments, boolean enabled) {
        this.departments = departments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        try {
            // One layout serves every view type; if inflation fails, the error is printed and null
            // is returned.
            View view = inflater.inflate(LayoutRes.row_department_search, parent, false);
            return new DepartmentSearchViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Department department;
        try {
            // A wrong holder type or a bad position throws here, and the catch at the end prints
            // it and skips the rest of the bind.
            DepartmentSearchViewHolder departmentViewHolder = (DepartmentSearchViewHolder) holder;
            department = departments.get(position);
            departmentViewHolder.nameView.setText(departments.get(position).getName());
            // Only media type 0 loads from its URL with the department icon as placeholder.
            // Otherwise only the scale type changes and the image view keeps the drawable it
            // already has.
            if (department.getImage() != null && department.getImage().getMediaType() == 0) {
                departmentViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().loadImageWithPlaceholder(departmentViewHolder.imageView.getContext(), department.getImage().getImageUrl(), departmentViewHolder.imageView, DrawableIds.ic_department_svg);
            } else {
                departmentViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER);
            }
            departmentViewHolder.deleteButton.setVisibility(View.VISIBLE);
            departmentViewHolder.deleteButton.bringToFront();
            // The listener field is read at click time, so a listener set after binding still gets
            // taps. The position is the one captured at bind.
            departmentViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(position, department);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the list the adapter was built with; the host calls it right after attaching the
     * adapter.
     */
    public void initialize() {
        notifyDataSetChanged();
    }

    public void setListener(SearchTextListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position
        // index; onCreateViewHolder ignores the value.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return departments != null ? departments.size() : 0;
    }

    public interface SearchTextListener {
        public void onDeleteClick(int position, Department department);

    }

    public class DepartmentSearchViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView imageView;
        public ImageView deleteButton;

        public DepartmentSearchViewHolder(View itemView) {
            super(itemView);
            // The department search row layout uses the same view ids as the location search row.
            nameView = (TextView) itemView.findViewById(ViewIds.tvLocationName);
            imageView = (ImageView) itemView.findViewById(ViewIds.iv_LocationImage);
            deleteButton = (ImageView) itemView.findViewById(ViewIds.ivDelete);
        }
    }

}
