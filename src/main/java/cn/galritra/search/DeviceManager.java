package cn.galritra.search;

/**
 * @name: DeviceManager
 * @description: Singleton for device management.
 */
public class DeviceManager {
    private DeviceManager() {
        // Private constructor to prevent instantiation outside of getInstance
    }

    /**
     * Gets the singleton instance of {@link DeviceManager}.
     *
     * @return The singleton instance of {@link DeviceManager}.
     */
    public static DeviceManager getInstance() {
        // The JVM initialises the holder class on the first call only, so the instance is created
        // once, lazily and without locking.
        return InstanceHolder.INSTANCE;
    }

    /**
     * Private static nested class responsible for holding the singleton instance.
     */
    private static class InstanceHolder {
        private static final DeviceManager INSTANCE = new DeviceManager();
    }
}
