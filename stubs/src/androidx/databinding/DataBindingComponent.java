// Replacement for androidx.databinding's runtime (not served here), written for this project.
package androidx.databinding;

/** The app declares no binding adapters, so the component has no members. */
public interface DataBindingComponent {
}
