/*
 * Stand-in for the androidx data-binding runtime, which no registry here serves: this build's own
 * small working replacement with the members the project calls.
 */
package androidx.databinding;

/** Carries binding adapters to the bindings; this project declares none. */
public interface DataBindingComponent {
}
