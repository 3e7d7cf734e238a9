package com.leon.base;

import androidx.databinding.DataBinderMapper;

/** The library's bindings are view bindings, so it maps no data-binding layout. */
public class DataBinderMapperImpl extends DataBinderMapper {
}
