// Replacement for the mapper androidx.databinding's compiler writes into the app (no compiler here),
// written for this project: it joins the app's mapper, which brings in its dependencies.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.welterel.lmejs.DataBinderMapperImpl());
    }
}
