package com.solmevo.r01f.servlet.filter.authorization;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Autorización de un target con el stand-in de XLNets y los datos de los tests (n38Datos.xml): la función
 * TSTFLIBRE del target .../libre/... de tst no tiene autorizaciones
 */
class R01FAppAuthProviderTest {

	@Test
	void aResourceWithoutAuthorizationsIsAuthorizedOnlyInAnOverrideContext() {
		R01FAuthCfg cfg = new R01FAuthCfg("tst");
		R01FTargetCfg target = (R01FTargetCfg)cfg.targets.get(".*/libre/.*");
		R01FAppAuthProvider provider = new R01FAppAuthProvider();
		R01FAuthCtx ctx = provider.getContext(cfg);
		assertTrue(ctx.hasProfile("tstconsulta"));
		assertFalse(provider.authorize(ctx,target).isValid());

		R01FAuthCtx override = new R01FAuthCtx(true,ctx.getUser(),ctx.attributes,ctx.loginDate,ctx.profiles);
		assertTrue(provider.authorize(override,target).isValid());
	}
}
