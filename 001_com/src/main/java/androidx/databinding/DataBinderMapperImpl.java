// The app's merged data-binding mapper, which Android's data-binding compiler generates for the app
// module (that compiler is not served here): it starts the lookup at the app's own mapper, which
// hands on to its dependencies, then the SDK's, which hands on to the platform UI library's.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.callalin.bluearchive.DataBinderMapperImpl());
        addMapper(new com.callalin.npaccount.DataBinderMapperImpl());
    }
}
