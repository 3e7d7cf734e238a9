// Replacement for androidx.databinding's baseAdapters mapper (not served here), written for this
// project: the app uses none of its adapters, so it maps no layout.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
