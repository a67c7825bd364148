/* Stand-in for the data binding library's DataBindingComponent (androidx.databinding:databinding-runtime
 * is not served): the holder of binding adapters that a generated binding may be given. */
package androidx.databinding;

public interface DataBindingComponent {
}
