/*
 * Connects layout ids and root-view tags to generated binding classes for data binding. A
 * framework layout id is first translated into a local constant through
 * `INTERNAL_LAYOUT_ID_LOOKUP`. The view's tag must then match the expected string before
 * `ZsActivityAdviceBindingImpl` is built. `getLayoutId` does the reverse lookup from tag to layout
 * id. `collectDependencies` supplies the mappers of the library modules so their layouts resolve
 * as well.
 */
package com.welterel.lmejs;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welterel.lmejs.databinding.ZsActivityAdviceBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ZSACTIVITYADVICE = 1;

  /**
   * Local ids start at 1 because `SparseIntArray.get` returns 0 for a missing key, so 0 marks a
   * layout this module does not own.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.welterel.lmejs.R.layout.zs_activity_advice, LAYOUT_ZSACTIVITYADVICE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id absent from the table yields 0, so it skips the tag check and returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ZSACTIVITYADVICE: {
          // The tag must equal the exact string recorded for this layout's root. A different tag
          // means the view did not come from it, so the call throws instead of binding.
          if ("layout/zs_activity_advice_0".equals(tag)) {
            return new ZsActivityAdviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zs_activity_advice is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before `views[0]` is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a registered id with a tagged first view still ends in null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag returns 0, the same "not found" value used by the layout table.
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so any other id returns null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.leon.base.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/zs_activity_advice_0", com.welterel.lmejs.R.layout.zs_activity_advice);
    }
  }
}
