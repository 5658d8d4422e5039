/*
 * Stand-in for the class the data-binding compiler generates into every app build (it is in no
 * published artifact). DataBindingUtil creates it by this name when it starts; it hands every
 * layout lookup on to the app's own mapper, com.fenmezo.nurinori.pdm.DataBinderMapperImpl, which
 * in turn lists the base adapters' mapper as its dependency.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.fenmezo.nurinori.pdm.DataBinderMapperImpl());
    }
}
