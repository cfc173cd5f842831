package com.solmevo.r01f.rpcdispatcher;

import javax.servlet.SingleThreadModel;

/**
 * RPCDispatcherServlet que implmenta SingleThreadModel para ser usada en los
 * casos necesarios
 */
public class RPCDispathcherSingleThreadedServlet
      extends RPCDispatcherServlet
      implements SingleThreadModel {
	/**
	 * Through SingleThreadModel, the container runs at most one request at a time through each
	 * instance.
	 */
	private static final long serialVersionUID = 9133298033743664981L;

}
