// Stands in for androidx.databinding's runtime, which no registry here serves.
package androidx.databinding;

/**
 * The component the data-binding compiler generates to hand out instances that hold binding
 * adapters. The app has no such adapters, so it has no members; bindings take it and may be given
 * null.
 */
public interface DataBindingComponent {
}
