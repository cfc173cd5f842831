package com.solmevo.r01f.servlet;

import com.solmevo.r01f.log.R01FLog;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RequestUtils {
	public static String obtainClientIP (HttpServletRequest req) {		
		String ip = "noIP";
		
		/** El sistema busca primero en la cabecera porque es probable que el request haya pasado por el WLProxyPlug-In
		    que pone la IP del cliente en la cabecera WL-Proxy-CLIENT-IP por lo que esta IP es más representativa (sobre todo si justo desde el proxy se hace un forward con el session adapter por código)*/
		if (req != null) {
			ip = req.getHeader("WL-Proxy-Client-IP");
			if (ip == null) ip = req.getRemoteAddr();
		}
		return ip;
	}
	
	/**
	 * metodo encapsulado del servlet context getRequestDispatcher que en el caso de que se pase otro war
	 * resolvera la ruta y su contexto para el cambio
	 * @param ctx
	 * @param path
	 * @return el request dispatcher o null si ctx o path son null
	 */
	public static RequestDispatcher getRequestDispatcher(ServletContext ctx, String path) {
		if (ctx == null || path == null) {
			R01FLog.to("r01f.util").warning("NO se puede obtener un request dispatcher: "
										              + "servletContext " + (ctx == null ? null : "no null")
										              + " path " + (path == null ? null : "no null")
										              + ". SE RETORNA UN REQUEST DISPACHER NULL!!!!");						
			return null;
		}
		RequestDispatcher outRD = null;
		String pathNormalized = URLUtils.normalize(path);
		if (path.startsWith("/") || path.startsWith("\\")) {
			// Si la ruta representa otro contexto que el que se está navegando
			// obtiene el contexto al que pertenece la ruta
			String contextPath = URLUtils.getContextPath(pathNormalized);
			String file = URLUtils.getFileName(pathNormalized);
			ServletContext newContext = ctx.getContext(contextPath);			
			outRD = newContext.getRequestDispatcher("/" + file);
		} else {			
			outRD = ctx.getRequestDispatcher(pathNormalized);
		}
		return outRD;		
	}
	private static boolean _isRootContext(ServletContext servletContext){
        if( servletContext == servletContext.getContext("/") ){
            return true;
        }else{
            return false;
        }
    }

	
	public static void redirect(ServletConfig config,HttpServletRequest req,HttpServletResponse res,String path) throws ServletException {
		
		if (req == null || path == null) {
			R01FLog.to("r01f.util").warning("NO se puede redirigir: "
									              + "request " + (req == null ? null : "no null")
									              + " path " + (path == null ? null : "no null"));		
			throw new ServletException("NO se puede redirigir: "
										     + "request " + (req == null ? null : "no null")
										     + " path " + (path == null ? null : "no null"));
		}

		String pathNormalized = URLUtils.normalize(path);
		try {
			if (pathNormalized.startsWith("http://") || pathNormalized.startsWith("https://")) {
				// Redirección absoluta via cliente
				if (res == null) {
					R01FLog.to("r01f.servlet").warning("NO se puede redirigir por cliente ya que la response es nula");
					throw new ServletException("NO se puede redirigir por cliente ya que la response es nula");
				}				
				R01FLog.to("r01f.servlet").info("Redireci\u00f3n absoluta via cliente al path " + pathNormalized);
				res.sendRedirect(pathNormalized);			
			} else if (pathNormalized.startsWith("/")) {
				// Si la ruta es relativa a ese war (empieza por / pero no tiene más / en la ruta)
				if (pathNormalized.indexOf("/",1) > 1) {
					// Si no es relativa al mismo war  
					String contextPath = URLUtils.getContextPath(pathNormalized);
					ServletContext newContext = config.getServletContext().getContext(contextPath);
					// El war solicitado no existe
					if (newContext == null) {
						R01FLog.to("r01f.servlet").warning("No se ha podido obtener el contexto del war " + contextPath 
														 		 + " solicitado en la ruta " + pathNormalized 
														 		 + ". ¿puede ser que no sea un war y sea una redirección local?");
						// Redirigir al mismo war PERO RELATIVA EN EL MISMO WAR
						R01FLog.to("r01f.servlet").info("Redireci\u00f3n relativa en el mismo war al path " + pathNormalized);
						RequestDispatcher rd = req.getRequestDispatcher(pathNormalized);
						if (rd == null) {
							throw new ServletException("Error al obtener un request dispatcher al contexto actual");
						} else {
							rd.forward(req,res);
						}
					} else {					
						// Se redirige a otro war
						String redirectPath = URLUtils.getPathWithoutContext(pathNormalized);
						R01FLog.to("r01f.servlet").info("Redireci\u00f3n relativa en otro war al path " + redirectPath);

						RequestDispatcher rd = newContext.getRequestDispatcher(redirectPath);
						if (rd == null) {
							throw new ServletException("Error al obtener un request dispatcher al contexto " + contextPath);
						} else {
							rd.forward(req,res);
						}
					}
				} else {
					// Redirigir en el mismo war
					R01FLog.to("r01f.servlet").info("Redireci\u00f3n relativa en el mismo war al path " + pathNormalized);
					req.getRequestDispatcher(pathNormalized).forward(req,res);
				}
				
			} else {
				// Si la ruta no empieza por / (ruta no válida)
			}
		} catch (IOException ioEx) {
			throw new ServletException ("Error al redirigir a la pagina '" + pathNormalized + "'",ioEx);    
		} catch (IllegalStateException illStEx) {
			throw new ServletException ("Error al redirigir a la pagina '" + pathNormalized + "'",illStEx);                    		
	    } catch (ServletException servEx) {
			throw new ServletException ("Error al redirigir a la pagina '" + pathNormalized + "'",servEx);                    		
		} catch (Exception ex) {
			throw new ServletException ("Error al redirigir a la pagina '" + pathNormalized + "'",ex);
		}
	}
	
	public static String composeRequestParamsDebufInfo (HttpServletRequest req) {
		StringBuffer sb = new StringBuffer("RequestParameters:\r\n");
		
		if (req == null) {
			sb.append("\trequest null!");
			return sb.toString();
		}
		Map parameters = req.getParameterMap();
		if (parameters == null) {
			sb.append("\tparameters null!!");
			return sb.toString();
		}
		
		Map.Entry me = null;
		Iterator it = parameters.entrySet().iterator();
		while (it.hasNext()) {
			me = (Map.Entry) it.next();
			sb.append("\t" + me.getKey() + "=" + Arrays.toString((Object[]) me.getValue()) + "\r\n");
		}
		return sb.toString();		
	}
}
