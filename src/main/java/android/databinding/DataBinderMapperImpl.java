package android.databinding;

/**
 * Generated entry point that DataBindingUtil instantiates: it merges the app's mapper, which
 * brings in the mappers of the data-binding libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.solberia.DataBinderMapperImpl());
    }
}
