package albezo.myvideos3dplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Lays items out as rows of cells grouped by section. Each row is inflated from rowLayoutID and
 * its cells are the children of the item holder; a row never mixes two sections, and only the
 * first row of a section shows the header frame. Items are numbered in section order, so the
 * position handed to bindView is the count of all earlier sections plus the index in the section.
 */
public abstract class SectionableAdapter extends BaseAdapter {

    /**
     * The cells shown per row follow the list width, up to the cells the row layout holds.
     */
    public static final int MODE_VARY_COUNT = 1;

    private LayoutInflater inflater;
    private int rowLayoutID;
    private int headerID;
    private int headerIDframe;
    private int itemHolderID;
    private int resizeMode;

    /**
     * Number of cells the row layout holds.
     */
    private int cellCount;
    /**
     * Cells used per row; starts at cellCount and follows the list width in MODE_VARY_COUNT.
     */
    private int colCount;

    /**
     * Inflates the row once to count the cells in its item holder.
     */
    public SectionableAdapter(LayoutInflater inflater, int rowLayoutID, int headerID, int headerIDframe, int itemHolderID, int resizeMode) {
        super();
        this.inflater = inflater;
        this.rowLayoutID = rowLayoutID;
        this.headerID = headerID;
        this.headerIDframe = headerIDframe;
        this.itemHolderID = itemHolderID;
        this.resizeMode = resizeMode;

        // Inflated without a parent only to count the holder's cells; this view is never shown.
        View row = inflater.inflate(rowLayoutID, null);
        cellCount = ((ViewGroup) row.findViewById(itemHolderID)).getChildCount();
        colCount = cellCount;
    }

    protected abstract int getDataCount();

    protected abstract int getSectionsCount();

    protected abstract int getCountInSection(int section);

    protected abstract int getTypeFor(int position);

    protected abstract String getHeaderForSection(int section);

    /**
     * Fills one shown cell; position is the item's global position.
     */
    protected abstract void bindView(View cell, int position);

    /**
     * Redraws the list.
     */
    public void Ananewse() {
        notifyDataSetChanged();
    }

    /**
     * Number of rows over all sections.
     */
    @Override
    public int getCount() {
        int rows = 0;
        for (int s = 0; s < getSectionsCount(); s++) {
            // Rounds up: 7 items at 3 columns take 3 rows, and an empty section takes none.
            // colCount must be at least 1, so the row layout needs at least one cell.
            rows += (getCountInSection(s) + colCount - 1) / colCount;
        }
        return rows;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not an item position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = inflater.inflate(rowLayoutID, parent, false);
        }
        ViewGroup holder = (ViewGroup) row.findViewById(itemHolderID);

        int cols = getColumnCount(parent, holder);
        // A new column count changes how many rows each section takes, so the list is told to
        // recount.
        if (cols != colCount) {
            // Keeps the list's row count in step with the new column count.
            colCount = cols;
            notifyDataSetChanged();
        }

        // Find the section of this row, its first item and how many of its cells are used.
        int rowInSection = position;
        int first = 0;
        int shown = 0;
        int section = -1;
        int sections = getSectionsCount();
        // Example with 3 columns and sections of 5 and 4 items: each takes 2 rows. Position 3 is
        // row 1 of section 1, so first = 5 + 3 = 8 and shown = min(3, 4 - 3) = 1.
        for (int s = 0; s < sections; s++) {
            int count = getCountInSection(s);
            int rows = (count + cols - 1) / cols;
            if (rowInSection < rows) {
                section = s;
                first += rowInSection * cols;
                shown = Math.min(cols, count - rowInSection * cols);
                break;
            }
            rowInSection -= rows;
            first += count;
        }

        View headerFrame = row.findViewById(headerIDframe);
        // section stays -1 for a position past all rows; the header is then hidden and, with shown
        // at 0, every cell is invisible.
        if (section >= 0 && rowInSection == 0) {
            ((TextView) row.findViewById(headerID)).setText(getHeaderForSection(section));
            headerFrame.setVisibility(View.VISIBLE);
        } else {
            headerFrame.setVisibility(View.GONE);
        }

        for (int i = 0; i < holder.getChildCount(); i++) {
            View cell = holder.getChildAt(i);
            // Cells past the column count are GONE and take no space. Unused cells in a section's
            // last row are only INVISIBLE, so the used ones keep the same widths as in full rows.
            if (i >= cols) {
                cell.setVisibility(View.GONE);
            } else if (i >= shown) {
                cell.setVisibility(View.INVISIBLE);
            } else {
                cell.setVisibility(View.VISIBLE);
                bindView(cell, first + i);
            }
        }
        return row;
    }

    /**
     * In MODE_VARY_COUNT, the list width over the first cell's width (at least 1, at most the
     * cells the row holds); all cells when either width is still unknown or in any other mode.
     */
    private int getColumnCount(ViewGroup parent, ViewGroup holder) {
        if (resizeMode != MODE_VARY_COUNT || parent == null) {
            return cellCount;
        }
        // The first cell stands for every cell's width. A fixed layout width wins; otherwise the
        // measured width is used, which is 0 before the first layout.
        View cell = holder.getChildAt(0);
        int cellWidth = cell.getLayoutParams() != null && cell.getLayoutParams().width > 0
                ? cell.getLayoutParams().width : cell.getMeasuredWidth();
        if (parent.getWidth() <= 0 || cellWidth <= 0) {
            return cellCount;
        }
        // Example: a 1000 px list and 300 px cells give 3 columns, capped at the cells the row
        // holds.
        return Math.min(cellCount, Math.max(1, parent.getWidth() / cellWidth));
    }
}
