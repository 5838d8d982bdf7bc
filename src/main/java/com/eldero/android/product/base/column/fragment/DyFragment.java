/*
 * Keeps two in-memory lists, the shown and the hidden columns, each shown through its own grid
 * adapter, and ColumnBlf fills them through a Handler reply after getData. Taps and drags change
 * the lists in place and refresh the adapters. Adding a hidden column is written at once through
 * changeDYstate. Removals and reorders are written only when finishEditMode passes the full list
 * to ColumnBlf.update. Optional listeners tell the host about taps, added tabs and edit-mode
 * changes.
 */
package com.eldero.android.product.base.column.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.widget.ListAdapter;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The column editor of a channel: the shown columns (tap to jump to one; in edit mode tap to
 * remove, long-press and drag to reorder) over the hidden ones (tap to add). Shown state and order
 * are kept in the "resource" table.
 */
public class DyFragment extends Fragment {
    private GridView myGrid;
    private GridView moreGrid;
    /**
     * Both lists are handed to the adapters once, in onActivityCreated; afterwards they are only
     * changed in place (clear/addAll, remove/add) and followed by notifyDataSetChanged, never
     * reassigned.
     */
    private ArrayList<ColumnEntity> isShowList = new ArrayList<ColumnEntity>();
    private ArrayList<ColumnEntity> noShowList = new ArrayList<ColumnEntity>();
    private DyAdapter myAdapter;
    private DyAdapter moreAdapter;
    private ColumnBlf columnBlf;
    private String channelId;
    /**
     * Read by DyAdapter.getView to add the remove mark, and by the shown grid's tap handler to
     * choose between removing a column and reporting the tap.
     */
    private boolean isEditMode = false;
    private OnTabAddListener onTabAddListener;
    private onGridItemClickListener onGridItemClickListener;
    private onEditModeChangeNotifyActivityListener onEditModeChangeListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.column_dy_fragment, container, false);
        myGrid = (GridView) view.findViewById(R.id.dy_my_grid);
        moreGrid = (GridView) view.findViewById(R.id.dy_more_grid);
        return view;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be set; a missing "channelId" key gives "", which is then passed to every
        // ColumnBlf call.
        channelId = getArguments().getString("channelId", "");
        myAdapter = new DyAdapter(isShowList, true);
        moreAdapter = new DyAdapter(noShowList, false);
        myGrid.setAdapter(myAdapter);
        moreGrid.setAdapter(moreAdapter);
        // Built here on the main thread, so ColumnBlf's replies run on the main looper and may
        // touch the lists and adapters directly.
        columnBlf = new ColumnBlf(getActivity(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only a reply with what 123 is handled; its Bundle carries both lists as
                // Serializable values, which replace the current contents.
                if (msg.what == 123) {
                    Bundle bundle = (Bundle) msg.obj;
                    isShowList.clear();
                    isShowList.addAll((List<ColumnEntity>) bundle.getSerializable("isShowList"));
                    noShowList.clear();
                    noShowList.addAll((List<ColumnEntity>) bundle.getSerializable("noShowList"));
                    myAdapter.notifyDataSetChanged();
                    moreAdapter.notifyDataSetChanged();
                }
            }
        });
        setListener();
        getData();
    }

    private void setListener() {
        myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isEditMode) {
                    // In edit mode a tap moves the column to the end of the hidden list and marks
                    // it "0" in memory only; nothing is stored until finishEditMode.
                    ColumnEntity entity = isShowList.remove(position);
                    entity.setIsShow("0");
                    noShowList.add(entity);
                    myAdapter.notifyDataSetChanged();
                    moreAdapter.notifyDataSetChanged();
                } else if (onGridItemClickListener != null) {
                    onGridItemClickListener.onGridItemClick(position);
                }
            }
        });
        myGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isEditMode) {
                    startEditMode();
                }
                // The dragged position travels as the drag's local state and is read back when the
                // drop lands on the shown grid.
                view.startDrag(null, new View.DragShadowBuilder(view), position, 0);
                return true;
            }
        });
        myGrid.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                if (event.getAction() == DragEvent.ACTION_DROP) {
                    int from = (Integer) event.getLocalState();
                    // pointToPosition gives INVALID_POSITION when the drop point is over no item,
                    // and the order is then left unchanged.
                    int to = myGrid.pointToPosition((int) event.getX(), (int) event.getY());
                    if (to != AdapterView.INVALID_POSITION && to != from) {
                        // Remove, then insert at the target: for [A, B, C, D] dragged from 0 to 2,
                        // removing A gives [B, C, D], and inserting at 2 gives [B, C, A, D].
                        isShowList.add(to, isShowList.remove(from));
                        myAdapter.notifyDataSetChanged();
                    }
                }
                // Answering true to every drag event, ACTION_DRAG_STARTED included, keeps the grid
                // receiving the later ACTION_DROP.
                return true;
            }
        });
        moreGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works in or out of edit mode: the column is marked "1", appended to the shown
                // list, stored at once and reported to the tab listener.
                ColumnEntity entity = noShowList.remove(position);
                entity.setIsShow("1");
                isShowList.add(entity);
                myAdapter.notifyDataSetChanged();
                moreAdapter.notifyDataSetChanged();
                columnBlf.changeDYstate(entity, channelId);
                if (onTabAddListener != null) {
                    onTabAddListener.onTabAdd(entity);
                }
            }
        });
    }

    /** Reads the shown and hidden columns of the channel again. */
    public void getData() {
        columnBlf.getAllcolInfoShow(channelId);
    }

    public void startEditMode() {
        isEditMode = true;
        myAdapter.notifyDataSetChanged();
        if (onEditModeChangeListener != null) {
            onEditModeChangeListener.onEditModeChangeNotifyActivity(true);
        }
    }

    /** Leaves edit mode and stores the order and shown state of every column. */
    public void finishEditMode() {
        isEditMode = false;
        myAdapter.notifyDataSetChanged();
        // Stored with the shown columns first, in grid order, followed by the hidden ones.
        ArrayList<ColumnEntity> all = new ArrayList<ColumnEntity>(isShowList);
        all.addAll(noShowList);
        columnBlf.update(all, channelId);
        if (onEditModeChangeListener != null) {
            onEditModeChangeListener.onEditModeChangeNotifyActivity(false);
        }
    }

    /** @return the shown columns in their current order */
    public ArrayList<ColumnEntity> update() {
        // A copy, so the caller cannot change the fragment's list through it.
        return new ArrayList<ColumnEntity>(isShowList);
    }

    public void setOnTabAddListener(OnTabAddListener listener) {
        onTabAddListener = listener;
    }

    public void setOnGridItemClickListener(onGridItemClickListener listener) {
        onGridItemClickListener = listener;
    }

    public void setOnEditModeChangeListener(onEditModeChangeNotifyActivityListener listener) {
        onEditModeChangeListener = listener;
    }

    public interface OnTabAddListener {
        void onTabAdd(ColumnEntity entity);
    }

    public interface onGridItemClickListener {
        void onGridItemClick(int position);
    }

    public interface onEditModeChangeNotifyActivityListener {
        void onEditModeChangeNotifyActivity(boolean isEditMode);
    }

    private class DyAdapter extends ListAdapter {
        /**
         * true for the shown grid, whose labels may carry the remove mark; false for the hidden
         * grid, whose labels get a leading plus.
         */
        private boolean mine;

        DyAdapter(List<ColumnEntity> list, boolean mine) {
            super(getActivity(), list);
            this.mine = mine;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = inflate(R.layout.column_dy_item, convertView, parent);
            TextView text = (TextView) convertView.findViewById(R.id.dy_item_text);
            String name = ((ColumnEntity) items.get(position)).getResourceName();
            // in edit mode a shown column carries the remove mark
            text.setText(mine && isEditMode ? name + " ×" : mine ? name : "+ " + name);
            return convertView;
        }
    }
}
