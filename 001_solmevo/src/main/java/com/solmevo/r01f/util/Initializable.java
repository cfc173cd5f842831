package com.solmevo.r01f.util;

/**
 * Marca los objetos cuyos miembros pueden inicializarse con ObjectUtils.initializeInitializable
 */
public interface Initializable {
}
