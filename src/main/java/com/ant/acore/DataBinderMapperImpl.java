/*
 * Maps data-binding layout ids to binding classes for four layouts. getDataBinder translates a
 * layout id through idMap into a local index from 1 to 4, checks that the root view's tag names
 * that same layout, and builds the matching binding; getLayoutId does the reverse lookup from tag
 * text to layout id. collectDependencies supplies one further mapper, and BrIdNames turns binding
 * variable ids back into names.
 */
package com.ant.acore;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ant.acore.databinding.ActivityBrowserBindingImpl;
import com.ant.acore.databinding.ActivityPictureBrowserBindingImpl;
import com.ant.acore.databinding.DialogUpdateBindingImpl;
import com.ant.acore.databinding.FragmentWebTabBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps layout id to local index; SparseIntArray returns 0 for absent keys, which is why callers
   * treat 0 as unknown.
   */
  private static final SparseIntArray idMap = new SparseIntArray(4);

  static {
    idMap.put(LayoutIds.activity_browser, 1);

    idMap.put(LayoutIds.activity_picture_browser, 2);

    idMap.put(LayoutIds.dialog_update, 3);

    idMap.put(LayoutIds.fragment_web_tab, 4);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    return BrIdNames.names.get(id);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
                                       int layoutId) {
    // An unknown layout gives 0, skips the switch and ends in null.
    int localizedLayoutId = idMap.get(layoutId);
    if (localizedLayoutId > 0) {
      // A missing tag, or one naming a different layout, throws rather than building a binding
      // over the wrong view tree.
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case 1: {
          if ("layout/activity_browser_0".equals(tag)) {
            return new ActivityBrowserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_browser is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout/activity_picture_browser_0".equals(tag)) {
            return new ActivityPictureBrowserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_picture_browser is invalid. Received: " + tag);
        }
        case 3: {
          if ("layout/dialog_update_0".equals(tag)) {
            return new DialogUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_update is invalid. Received: " + tag);
        }
        case 4: {
          if ("layout/fragment_web_tab_0".equals(tag)) {
            return new FragmentWebTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web_tab is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
                                       int layoutId) {
    // The multi-view form only checks the first view's tag; none of the four layouts is built
    // here, so each path returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = idMap.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null or unregistered tags give 0, the same unknown value that idMap uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class BrIdNames {

    /**
     * convertBrIdToString returns null for any id other than 0 and 1.
     */
    static final SparseArray<String> names = new SparseArray<String>(2);

    static {
      names.put(0, "_all");
      names.put(1, "newVersion");
    }
  }

  private static class LayoutIdMap {

    /**
     * Keys must match the tag strings checked in getDataBinder, and values the keys of idMap, or a
     * layout resolves one way but not the other.
     */
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(4);

    static {
      layoutIds.put("layout/activity_browser_0", LayoutIds.activity_browser);
      layoutIds.put("layout/activity_picture_browser_0", LayoutIds.activity_picture_browser);
      layoutIds.put("layout/dialog_update_0", LayoutIds.dialog_update);
      layoutIds.put("layout/fragment_web_tab_0", LayoutIds.fragment_web_tab);
    }
  }
}
