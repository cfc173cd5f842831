package r01mo.common;

/**
 * Global defaults
 */
public class R01MDefaults {
}
