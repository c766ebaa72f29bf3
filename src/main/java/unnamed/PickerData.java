package unnamed;

/**
 * An item a wheel picker can show (see {@link ValueProvider}, {@link SecondListSource}, {@link ThirdListSource}).
 */
public interface PickerData {
}
