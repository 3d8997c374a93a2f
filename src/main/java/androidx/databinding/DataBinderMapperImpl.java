package androidx.databinding;

/** What the data binding compiler writes for the app module; DataBindingUtil instantiates it. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.minovex.DataBinderMapperImpl());
  }
}
