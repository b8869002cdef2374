/*
 * Tests BaseAdapter through a subclass that sets its inherited items and itemClickListener fields
 * and binds each VersionBean into the update dialog's binding, with a real RecyclerView and linear
 * layout manager creating and binding the rows.
 */
package com.ant.acore.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ant.acore.LayoutIds;
import com.ant.acore.databinding.DialogUpdateBinding;
import com.ant.acore.entities.ResVersion.VersionBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A caller's list of versions, each row bound through one of the project's layouts. */
    static class VersionAdapter extends BaseAdapter<VersionBean, DialogUpdateBinding> {
        VersionAdapter(List<VersionBean> versions, OnItemClickListener<VersionBean> listener) {
            // The caller's list is kept, not copied, so the test's later insert into versions
            // changes what the adapter shows.
            items = versions;
            itemClickListener = listener;
        }

        @Override
        protected void bindItem(DialogUpdateBinding holder, int position, VersionBean item) {
            // setVersion hands the item to the layout, whose tvVersion shows its versionName.
            holder.setVersion(item);
        }

        @Override
        protected int getItemLayoutId(int position) {
            return LayoutIds.dialog_update;
        }
    }

    @Test
    public void eachRowIsInflatedThroughDataBindingAndReportsItsClicksAtItsCurrentPosition() {
        Gson gson = new Gson();
        // Wrapped in an ArrayList because List.of is immutable and the test inserts into it later.
        List<VersionBean> versions = new ArrayList<>(List.of(gson.fromJson("{\"versionName\":\"1.0\"}", VersionBean.class),
                gson.fromJson("{\"versionName\":\"2.0\"}", VersionBean.class)));
        List<Object> clicks = new ArrayList<>();
        VersionAdapter adapter = new VersionAdapter(versions, (view, position, item) -> {
            clicks.add(position);
            clicks.add(item);
        });
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        // A RecyclerView creates and binds holders only while laid out, so measure and layout must
        // run before rows are looked up.
        layOut(list);
        assertEquals(2, adapter.getItemCount());
        DialogUpdateBinding row = ((VersionAdapter.BaseViewHolder) list.findViewHolderForAdapterPosition(1)).binding;
        assertEquals("2.0", row.tvVersion.getText().toString());
        row.getRoot().performClick();
        // Clicking the second row gives position 1 and that row's item.
        assertEquals(List.of(1, versions.get(1)), clicks);

        // A row moved by an insert, and not bound again, reports where it is now.
        versions.add(0, gson.fromJson("{\"versionName\":\"0.9\"}", VersionBean.class));
        // Only the new row is bound; the old rows shift without being bound again.
        adapter.notifyItemInserted(0);
        layOut(list);
        clicks.clear();
        row.getRoot().performClick();
        // The same binding now reports 2, so the position is read when clicked, not kept from
        // binding.
        assertEquals(List.of(2, versions.get(2)), clicks);
    }

    private static void layOut(RecyclerView list) {
        // An exact size of 1080 by 20000 pixels is tall enough for every row to be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }
}
