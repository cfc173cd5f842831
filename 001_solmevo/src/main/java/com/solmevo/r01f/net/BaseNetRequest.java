package com.solmevo.r01f.net;

import org.apache.commons.httpclient.util.TimeoutController;
import java.net.URLEncoder;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import java.util.Base64;

/**
 * Clase que hace funcionar los Requests para HTTP y HHTPS
 */
public abstract class BaseNetRequest
{
	/**
	 * Set only through setURL or the URL constructor; every send reads it, so a request built with
	 * the no-argument constructor needs setURL before sending.
	 */
	protected URL _targetURL = null;
	private Map _headers = null;
	private Map _parameters = null;
	private int  _sendMode = HTTPCALL_POST;
	/**
	 * -1 means no timeout control at all; any other value, including 0, makes _getConnection go
	 * through TimeoutController.
	 */
	private long _timeout = -1;
	private String jdkVersion = null;
	/**
	 * Stays false until _obtainVersionInfo succeeds, so a version string it cannot parse selects
	 * the pre-5 code paths.
	 */
	protected boolean jdkVersionHigher5 = false;

	public static final int HTTPCALL_POST = 0;
	public static final int HTTPCALL_GET = 1;
	public static final String PROTOCOL = "http";
	protected String proxyHost = null; 
	protected String proxyPort = null;
	protected String proxyUser = null;
	protected String proxyPW = null;

	protected String _contentType = null;   //Application/x-www-form-urlencoded

	/**
	 * The "*****" boundary here must match the literal boundary written by the multipart writers
	 * below; _doRequest compares against this whole string, ignoring case.
	 */
	public static String MULTIPART_FORM_DATA_FILES_CONTENT_TYPE = "multipart/form-data;boundary=*****"; //Application/x-tar,txt...

		/**
		 * Constuctor protegido.
		 */
		protected BaseNetRequest ()
		{	
			_obtainVersionInfo();
		}
		/**
		 * Constuctor. Recibe la URL absoluta con el recurso a solicitar
		 */
		public BaseNetRequest (String inURLStr)
			throws MalformedURLException
		{
			// Must run before the jdkVersionHigher5 check below. The proxy system properties are
			// JVM-wide, so each new request without a proxy also clears a proxy set by another
			// instance.
			_obtainVersionInfo();
			setURL(inURLStr);
			if (jdkVersionHigher5) {
				try
				{
					//limpiamos la config del proxy en caso que exista
					System.setProperty("proxySet", "");
					System.setProperty("http.proxyHost", "");
					System.setProperty("http.proxyPort", "");
				}
				catch(Exception e){}
			}
		}
		/**
		 * Constuctor. Recibe la URL absoluta con el recurso a solicitar y las configuraciones de proxy
		 */
		public BaseNetRequest (String inURLStr, String theProxyHost, String theProxyPort)
			throws MalformedURLException
		{
			_obtainVersionInfo();
			setURL(inURLStr);
			proxyHost = theProxyHost;
			proxyPort = theProxyPort;
			if (jdkVersionHigher5) {
				// Only a non-empty host turns the JVM-wide proxy on; otherwise any proxy left by a
				// previous request is cleared.
				if (theProxyHost != null && !"".equals(proxyHost))
				{
					try
					{
						System.setProperty("proxySet", "true");
						System.setProperty("http.proxyHost", proxyHost);
						System.setProperty("http.proxyPort", proxyPort);
					}
					catch(Exception e){}
				}else{
					try
					{
						//limpiamos la config del proxy en caso que exista
						System.setProperty("proxySet", "");
						System.setProperty("http.proxyHost", "");
						System.setProperty("http.proxyPort", "");
					}
					catch(Exception e){}
				}
			}
		} 
		/**
		 * Constuctor. Recibe la URL absoluta con el recurso a solicitar
		 */
		public BaseNetRequest (URL inTargetURL)
		{
			_obtainVersionInfo();
			_targetURL = inTargetURL;
			if (jdkVersionHigher5) {
				try
				{
					//limpiamos la config del proxy en caso que exista
					System.setProperty("proxySet", "");
					System.setProperty("http.proxyHost", "");
					System.setProperty("http.proxyPort", "");
				}
				catch(Exception e){}
			}
		}
		/**
		 * Permite indicar la URL absoluta con el recurso a solicitar
		 * mediante un String
		 */
		public void setURL (String inURLStr)
			throws MalformedURLException
		{
			URL url = new URL(inURLStr);
			_targetURL = url;
		}
		/**
		 * Indica el modo de envío de información: POST o GET
		 */
		public int setSendMode (int modeType)
		{
			// Returns the previous mode. Any value other than GET or POST falls back to POST; for
			// example, setSendMode(7) stores POST.
			int retValue = _sendMode;
			if (modeType == HTTPCALL_GET || modeType == HTTPCALL_POST)
				_sendMode = modeType;
			else
				_sendMode = HTTPCALL_POST;
			return retValue;
		}
		/**
		 * Devuelve el modo de envío de información: POST o GET
		 */
		public int getSendMode ()
		{
			return _sendMode;
		}
		/**
		 * Permite indicar un tiempo máximo de espera para la llamada (en milisegundos)
		 */
		public void setTimeout (long newTimeout)
		{
			_timeout = newTimeout;
		}
		/**
		 * Devuelve el tiempo máximo de espera para la llamada (en milisegundos)
		 */
		public long getTimeout ()
		{
			return _timeout;
		}
		/**
		 * Permite indicar el tipo de contenido que se envia en el Post
		 */
		public void setContenType(String contentType)
		{
			_contentType = contentType;
		}

		/**
		 * Realizando la petición con el método GET o POST, en función del indicado
		 */
		public InputStream send() throws IOException
		{
			return _doRequest(_sendMode);
		}
		/**
		 * Realizando la petición con el método GET, independientemente de que
		 * el modo de envío esté configurado como POST o GET
		 *
		 */
		public InputStream sendUsingGet() throws IOException
		{
			return _doRequest(HTTPCALL_GET);
		}
		/**
		 * Realizando la petición con el método POST, independientemente de que
		 * el modo de envío esté configurado como POST o GET
		 */
		public InputStream sendUsingPost() throws IOException
		{
			return _doRequest(HTTPCALL_POST);
		}

		/**
		 * Permite establecer los parámetros de la llamada
		 */
		public String putParameter (String name, Object value)
		{
			if (_parameters == null)
				_parameters = new HashMap();
			return (String)_parameters.put(name,value);
		}
		/**
		 * Permite añadir una cookie al Request
		 */
		public void setCookie (String name,String value)
		{
			if (_headers == null)
				_headers = new HashMap();

			// Cookies accumulate into one header and a repeated name is appended, not replaced:
			// ("a","1") then ("b","2") gives "a=1; b=2".
			String existingCookies = (String)_headers.get("Cookie");
			if (existingCookies == null)
				_setHeader("Cookie",name + "=" + value);
			else
				_setHeader("Cookie",existingCookies + "; " + name + "=" + value);
		}
		/**
		 * Permite establecer en el host de la URL una autorización de acceso mediante un usuario y clave
		 */
		public void setURIAuthorization (String name, String password)
		{
			Base64.Encoder encoder = Base64.getEncoder();
			String authString = name + ":" + password;
			// getBytes uses the platform default charset; for example, "u:p" encodes to "dTpw",
			// giving "Basic dTpw".
			String authStringEncoded = encoder.encodeToString(authString.getBytes());
			_setHeader("Authorization","Basic " + authStringEncoded);
		}
		/**
		 * Permite establecer en el host del proxy una autorización de acceso mediante un usuario y clave
		 */
		public void setProxyAuthorization(final String name, final String password)
		{
			// With both values present, the header and a JVM-wide default Authenticator carry the
			// credentials. Otherwise the default is replaced by one that supplies no credentials.
			if (name != null && password != null)
			{
				proxyUser = name;
				proxyPW = password;
				Base64.Encoder encoder = Base64.getEncoder();
				String authString = name + ":" + password;
				String authStringEncoded = encoder.encodeToString(authString.getBytes());
				_setHeader("Proxy-Authorization","Basic " + authStringEncoded);
				//Además de la cabecera, se registra un Authenticator con las credenciales del proxy
				try
				{
					if (jdkVersionHigher5) {
						Authenticator.setDefault(
							new Authenticator() {
								protected PasswordAuthentication getPasswordAuthentication() {
									return new PasswordAuthentication(
										proxyUser,
										proxyPW.toCharArray() );
								}
						 });
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				catch(Throwable ex)
				{
					ex.printStackTrace();
				}
			}else{
				if (jdkVersionHigher5) {
					Authenticator.setDefault(
						new Authenticator() {
						} );
				}
			}
		}
		
		// Hay dos clases que heredan de esta, una para Http y otra para Https, por eso se deja en abstracto y que implementa cada clase
		public abstract HttpURLConnection getConnection(URL url) throws IOException;
		
		/**
		 * Devuelve una conexión HTTP con la URL actualizada
		 */
		private InputStream _doRequest (int sendMode) throws IOException
		{
			if (sendMode == HTTPCALL_GET)
			{
				URL url = null;
				String completeURL = null;
				if (_getParameterString() != null && !_getParameterString().equalsIgnoreCase("")) {
					completeURL = _targetURL.toExternalForm();
					if (completeURL.indexOf("?") < 0)
						completeURL += "?";
					else
						completeURL += "&";
					completeURL += _getParameterString();	
					
				}else
					completeURL = _targetURL.toExternalForm();
				
				if (proxyHost == null){
					url = new URL(completeURL);
				}else{
					//Con un JDK anterior al 5 la URL se construye contra el proxy, con la URL completa como recurso
					if (completeURL.startsWith("https"))
						url = new URL(completeURL);
					else
					{
						if (jdkVersionHigher5)
							url = new URL(completeURL);
						else
							url = new URL(PROTOCOL,proxyHost,Integer.parseInt(proxyPort),completeURL);
					}
				}
				
				HttpURLConnection conx = _getConnection(url);
				
				if (conx == null)
					throw new IOException("No se ha podido obtener una conexión con '" + _targetURL.toExternalForm() + "'");

				conx.setDoInput(true);
				conx.setUseCaches(false);
				// Headers must be set before getInputStream, which connects the request.
				_sendHeaders(conx);
				
				return conx.getInputStream();
			}
			else
			if (sendMode == HTTPCALL_POST)
			{
				URL url = null;
				if (proxyHost == null){
					url = new URL(_targetURL.toExternalForm());
				}else{
					//Con un JDK anterior al 5 la URL se construye contra el proxy, con la URL completa como recurso
					if (_targetURL.toExternalForm().startsWith("https"))
						url = new URL(_targetURL.toExternalForm());
					else
					{
						if (jdkVersionHigher5)
							url = new URL(_targetURL.toExternalForm());
						else
							url = new URL(PROTOCOL,proxyHost,Integer.parseInt(proxyPort),_targetURL.toExternalForm());
					}
				}
				
				HttpURLConnection conx = _getConnection(url);
				if (conx == null)
					throw new IOException("No se ha podido obtener una conexión con '" + _targetURL.toExternalForm() + "'");

				conx.setDoOutput(true);
				conx.setDoInput(true);
				conx.setUseCaches(true);
				// Content-Type is set before _sendHeaders, so a "Content-Type" entry among the
				// stored headers overrides this one.
				if (_contentType == null)
					conx.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				else
					conx.setRequestProperty("Content-Type",_contentType);
				// Request properties must all be set before getOutputStream, because the
				// connection is opened there.
				_sendHeaders(conx);
				
				DataOutputStream out = new DataOutputStream (conx.getOutputStream());
				// Only this exact content type sends InputStream values as file parts; any other
				// type sends just the String parameters, URL-encoded.
				if (_contentType != null && _contentType.equalsIgnoreCase(MULTIPART_FORM_DATA_FILES_CONTENT_TYPE))
				{
					writeToDataOutputStream(out);
				}else
					out.writeBytes(_getParameterString());
				out.flush();
				out.close();
				
				// The JVM-wide default Authenticator is cleared after every POST, so proxy
				// credentials must be set again for the next request. GET leaves it in place.
				Authenticator.setDefault(null);

				return conx.getInputStream();
			}
			else
				return null;
		}
		/**
		 * Abstracción para llamar al getConnection desde un hilo
		 */
		abstract class ObtainConnectionTask implements Runnable
		{
			public HttpURLConnection conx;
			public IOException ioException;

			public abstract void doit() throws IOException;

			public void run()
			{
				try
				{
					doit();
				}
				catch(IOException ioEx)
				{
					ioException = ioEx;
				}
			}
		}
		/**
		 * Obtiene una conexión contolando un timeout
		 */
		private HttpURLConnection _getConnection(final URL url)
			throws IOException
		{
			HttpURLConnection conx = null;

			// sin control de timeout se obtiene directamente
			if (_timeout == -1)
				conx = this.getConnection(url);
			//con control de timeout se ejecuta en un hilo
			else
			{
				try
				{
					ObtainConnectionTask task = new ObtainConnectionTask()
					{
						public void doit() throws IOException
						{
							// This assigns the task's own conx field, not the local variable of
							// _getConnection; the value is copied out after execute returns.
							conx = getConnection(url);
						}
					};
					
					TimeoutController.execute(task,_timeout);

					conx = task.conx;
					if (task.ioException != null)
						throw task.ioException;
				}
				//ha habido timeout en la llamada a getConnection
				catch(TimeoutController.TimeoutException timeOutEx) 
				{
					throw new IOException("No se ha podido obtener la conexión con el host '" + url.toString() + "' en el tiempo especificado: " + _timeout + " msg");		
				}
				// openConnection no conecta: el tiempo máximo se aplica también a la conexión y a la lectura
				if (conx != null)
				{
					conx.setConnectTimeout((int)_timeout);
					conx.setReadTimeout((int)_timeout);
				}
			}
			return conx;
			
		}
		/**
		 * Establece un header de la petición
		 */
		private void _setHeader (String name, String value)
		{
			if (_headers == null)
				_headers = new HashMap();
			_headers.put(name,value);
		}
		/**
		 * Establece en la conexión todas las cabeceras indicadas
		 */
		private void _sendHeaders (URLConnection conx)
		{
			if (_headers != null)
			{
				Iterator it = _headers.entrySet().iterator();
				while (it.hasNext())
				{
					Map.Entry me = (Map.Entry)it.next();
					conx.setRequestProperty((String)me.getKey(),(String)me.getValue());
				}
			}
		}
		/**
		 * Serializa los parámetros de tipo String en una cadena de la forma
		 * name=value&name2=value2, codificada en ISO-8859-1
		 */
		private String _getParameterString ()
		{
			try
			{
				if (_parameters != null)
				{
					// Values that are null or not Strings are skipped; for example, {a="1 2"}
					// gives "a=1+2" when the encoder uses the form encoding.
					StringBuffer sb = new StringBuffer("");
					Iterator it = _parameters.entrySet().iterator();
					while(it.hasNext())
					{
						Map.Entry me = (Map.Entry)it.next();
						String paramName = (String)me.getKey();
						Object paramValue = me.getValue();
						if (paramValue == null || !(paramValue instanceof String)) continue;
						sb.append(URLEncoder.encode(paramName,"ISO-8859-1"));
						sb.append('=');
						sb.append(URLEncoder.encode((String)paramValue,"ISO-8859-1"));
						if (it.hasNext()) sb.append('&');
					}
					return sb.toString();
				}
				else
					return "";
			}
			catch(UnsupportedEncodingException uneEx)
			{
				return "";
			}
		}
		
		/**
		 * Vuelca al OutputStream los parametros indicados en formato multipart/form-data
		 * para que el servidor lo entienda. Se incluye separadores, el nombre del archivo a transferir, etc
		 */
		public void writeToDataOutputStream (DataOutputStream dos)
		{
			try
			{
				if (_parameters != null)
				{
					Iterator it = _parameters.entrySet().iterator();
					while(it.hasNext())
					{
						Map.Entry me = (Map.Entry)it.next();
						String paramName = (String)me.getKey();
						Object paramValue = me.getValue();
						if (paramValue == null) continue;
						if (paramValue instanceof InputStream)
						{
							writeFileToDataOutputStream(dos,paramName,(InputStream)paramValue);
						}else
						{
							writeParamToDataOutputStream(dos,paramName,(String)paramValue);
						}
					}
					// Closing delimiter: two hyphens, the boundary, and two more hyphens.
					dos.writeBytes("--*****--\r\n");
				}
			}
			catch(Exception ueEx)
			{
				ueEx.printStackTrace();
			}
		}
	
		/**
		 * Obtiene la información del parámetros de la especificación MULTIPART_FORM_DATA_FILES_CONTENT_TYPE
		 * y lo vuelca al OutputStream indicado
		 */
		public static void writeParamToDataOutputStream (DataOutputStream dos, String name, String value)
		{
			InputStream fileInputStream =  new ByteArrayInputStream(value.getBytes());
			int bytesRead=0;
			String lineEnd = "\r\n";
			String twoHyphens = "--";
			String boundary =  "*****";
			// Chunks are at most 1048576 bytes (1024 * 1024), sized by available(), so the copy
			// stops once available() reports 0.
			int maxBufferSize = 1048576;
			int bytesAvailable=0;
			int bufferSize=0;
			try
			{
				// Part layout: "--*****", the Content-Disposition line, a blank line, the value
				// bytes, then CRLF.
				dos.writeBytes(twoHyphens + boundary + lineEnd);
				dos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + lineEnd);
				dos.writeBytes(lineEnd);
				
				// Send
				
				bytesAvailable= fileInputStream.available();
				bufferSize=Math.min(bytesAvailable,maxBufferSize);
				byte[] buffer=new byte[bufferSize];
		
				bytesRead= fileInputStream.read(buffer,0,bufferSize);
				while (bytesRead > 0)
				{
					dos.write(buffer,0,bytesRead);
					bytesAvailable= fileInputStream.available();
					bufferSize=Math.min(bytesAvailable,maxBufferSize);
					bytesRead= fileInputStream.read(buffer,0,bufferSize);
				}
				dos.writeBytes(lineEnd);	
				fileInputStream.close();
			}
			catch(MalformedURLException ex)
			{System.out.println( "From ServletCom CLIENT REQUEST:" + ex);}
			catch(IOException ioe)
			{System.out.println( "From ServletCom CLIENT REQUEST:" + ioe);}
		}
		/**
		 * Obtiene la información del fichero indicado según la especificación MULTIPART_FORM_DATA_FILES_CONTENT_TYPE
		 * y lo vuelca al OutputStream indicado
		 */
		public static void writeFileToDataOutputStream (DataOutputStream dos, String name, InputStream fileInputStream)
		{
			int bytesRead=0;
			// The file name sent is always the parameter name plus ".xml"; for example, "doc"
			// gives "doc.xml".
			String exsistingFileName = name + ".xml";
			String lineEnd = "\r\n";
			String twoHyphens = "--";
			String boundary =  "*****";
			int maxBufferSize = 1048576;
			int bytesAvailable=0;
			int bufferSize=0;
			try
			{
				dos.writeBytes(twoHyphens + boundary + lineEnd);
				dos.writeBytes("Content-Disposition: form-data; name=\"" + name +"\";" + " filename=\"" + exsistingFileName + "\"" + lineEnd);
				dos.writeBytes(lineEnd);
				
				// Send
				
				bytesAvailable= fileInputStream.available();
				bufferSize=Math.min(bytesAvailable,maxBufferSize);
				byte[] buffer=new byte[bufferSize];
		
				bytesRead= fileInputStream.read(buffer,0,bufferSize);
				while (bytesRead > 0)
				{
					dos.write(buffer,0,bytesRead);
					bytesAvailable= fileInputStream.available();
					bufferSize=Math.min(bytesAvailable,maxBufferSize);
					bytesRead= fileInputStream.read(buffer,0,bufferSize);
				}
		
				dos.writeBytes(lineEnd);
				
				// The caller's stream is closed here.
				fileInputStream.close();
			}
			catch(MalformedURLException ex)
			{System.out.println( "From ServletCom CLIENT REQUEST:" + ex);}
			catch(IOException ioe)
			{System.out.println( "From ServletCom CLIENT REQUEST:" + ioe);}
		}
		
		private void _obtainVersionInfo() {
			try
			{
				//conocer la versión de java en la plataforma, info básica para activar opciones dependientes
				jdkVersion = System.getProperty("java.version");
				// "1.8.0_202" gives 8 and "11.0.2" gives 11. Any parse failure is swallowed,
				// leaving the flag false.
				String[] versionCod = jdkVersion.split("\\.");
				// formato antiguo "1.x.y" o formato moderno "x.y.z"
				int versionNum = Integer.parseInt(versionCod[0]);
				if (versionNum == 1) versionNum = Integer.parseInt(versionCod[1]);
				if (versionNum >= 5) jdkVersionHigher5 = true;				
			}catch(Exception e){}
		}
}
