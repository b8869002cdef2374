package com.ant.acore.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.FrameLayout;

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
            items = versions;
            itemClickListener = listener;
        }

        @Override
        protected void bindItem(DialogUpdateBinding holder, int position, VersionBean item) {
            holder.setVersion(item);
        }

        @Override
        protected int getItemLayoutId(int position) {
            return LayoutIds.dialog_update;
        }
    }

    @Test
    public void eachRowIsInflatedThroughDataBindingAndReportsItsClicks() {
        Gson gson = new Gson();
        List<VersionBean> versions = List.of(gson.fromJson("{\"versionName\":\"1.0\"}", VersionBean.class),
                gson.fromJson("{\"versionName\":\"2.0\"}", VersionBean.class));
        List<Object> clicks = new ArrayList<>();
        VersionAdapter adapter = new VersionAdapter(versions, (view, position, item) -> {
            clicks.add(position);
            clicks.add(item);
        });
        BaseAdapter<VersionBean, DialogUpdateBinding>.BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(2, adapter.getItemCount());
        assertEquals("2.0", holder.binding.tvVersion.getText().toString());
        holder.itemView.performClick();
        assertEquals(1, clicks.get(0));
        assertSame(versions.get(1), clicks.get(1));
    }
}
