// What the data-binding compiler would generate for this app; nothing generates it in this build,
// so it is written here. DataBindingUtil looks it up by this name.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new jp.pellazo.jp_bank.fidoapp.DataBinderMapperImpl());
    }
}
