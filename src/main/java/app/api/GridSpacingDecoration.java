/*
 * Adds even gaps between the cells of a grid RecyclerView. For each item it derives the column
 * from the adapter position modulo spanCount, splits the spacing between neighbouring columns, and
 * adds a top gap from the second row on.
 */
package app.api;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;

    public GridSpacingDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
        int position;
        if (viewHolder != null) {
            position = viewHolder.getAbsoluteAdapterPosition();
        } else {
            position = -1;
        }
        // Items with no adapter position, such as a removed item, get no offsets set here.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % this.spanCount;
        // Across each gap the left and right shares add up to spacing. With spanCount 3 and
        // spacing 12, the columns get left/right offsets of 0/8, 4/4 and 8/0, so each inner gap is
        // 8+4 or 4+8 = 12 and the outer edges get none.
        rect.left = (this.spacing * column) / this.spanCount;
        rect.right = this.spacing - (((column + 1) * this.spacing) / this.spanCount);
        // Items past the first row get a top gap
        if (position >= this.spanCount) {
            rect.top = this.spacing;
        }
    }
}
