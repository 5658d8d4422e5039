/*
 * Stand-in for the class the data-binding compiler generates into every app build. It is in no
 * published artifact. The app declares no binding adapters, so the generated interface would
 * have no members; this one has none either.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
