/*
 * A value provider that also supplies a list of third-level items.
 */
package unnamed;

import java.util.List;

public interface ThirdListSource<Trd> extends ValueProvider {
    List<Trd> getThirdItems();
}
