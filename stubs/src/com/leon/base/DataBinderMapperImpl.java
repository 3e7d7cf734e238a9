// Replacement for the mapper androidx.databinding's compiler would write for com.leon.base (no compiler
// here), written for this project: the library's bindings are view bindings, so it maps no layout.
package com.leon.base;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
