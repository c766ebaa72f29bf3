package unnamed;

/**
 * Posted when a push message reports that the Taobao authorisation finished successfully.
 */
public class TbAuthCompletedEvent {
}
