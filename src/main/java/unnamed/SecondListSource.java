/*
 * A value provider that also supplies a list of second-level items.
 */
package unnamed;

import java.util.List;

public interface SecondListSource<Snd> extends ValueProvider {
    List<Snd> getSecondItems();
}
