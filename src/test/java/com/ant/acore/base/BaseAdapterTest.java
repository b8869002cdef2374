package com.ant.acore.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBinderMapper;

import com.ant.acore.LayoutIds;
import com.ant.acore.databinding.DialogUpdateBinding;
import com.ant.acore.entities.ResVersion.VersionBean;
import com.google.gson.Gson;
import com.zhongshengzhiyun.R;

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

    @Test
    public void theMappersBindOnlyARootThatCarriesTheLayoutsTag() {
        DataBinderMapper acore = new com.ant.acore.DataBinderMapperImpl();
        DataBinderMapper appMapper = new com.ant.app.DataBinderMapperImpl();
        View root = new FrameLayout(app);
        assertEquals("view must have a tag",
                assertThrows(RuntimeException.class, () -> acore.getDataBinder(null, root, LayoutIds.dialog_update)).getMessage());
        root.setTag("layout/fragment_web_tab_0");
        assertThrows(IllegalArgumentException.class, () -> acore.getDataBinder(null, root, LayoutIds.dialog_update));
        assertThrows(IllegalArgumentException.class, () -> appMapper.getDataBinder(null, root, R.layout.activity_splash));
        assertNull(acore.getDataBinder(null, root, LayoutIds.layout_toolbar));
        assertEquals(LayoutIds.fragment_web_tab, acore.getLayoutId("layout/fragment_web_tab_0"));
        assertEquals(0, appMapper.getLayoutId("layout/fragment_web_tab_0"));
    }
}
