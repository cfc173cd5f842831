package com.solmevo.r01f.process;

import com.solmevo.r01f.guids.GUIDDispenserException;
import com.solmevo.r01f.guids.GUIDDispenserManager;
import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;

import java.lang.reflect.Method;

/**
 * El trabajo que hay que realizar
 */
public class Job {
	// Id
	private String  _jobId;
	// Objeto que ejecuta el trabajo
	private Object  _jobPerformerObj;
	// método que ejecuta el trabajo
	private Method _jobPerformerMethod = null;
	// argumentos para el método que ejecuta el trabajo
	private Object[] _jobPerformerMethodArgsValues;
	// Objeto en cuyo método se generará el callback
	private Object _callBackObj = null;
	// método que ejectutará el callback
	private Method _callBackMethod = null;
	// TimeStamps	
	private long _jobEnqueuedTimeStamp;
	private long _jobStartedTimeStamp;
	private long _jobPerformedTimeStamp;
	// Resultado
	private Object _result;	
	// Flags
	private boolean _started = false;
	private boolean _ended = false;
	
	/**
	 * Constructor por defecto.
	 */
	public Job() {		
	}
	/**
	 * Constructor.
	 * @param newJobId Identificador del trabajo.
	 * @param newJobPerformerObj Objeto que ejecuta el trabajo.
	 * @param newJobPerformerMethod Método ejecutado por el trabajo.
	 * @param newJobPerformerMethodArgsValues Argumentos del método ejecutado por el trabajo.
	 * @param newCallBackObj Objeto que recibe las notificaciones de los eventos.
	 * @param newCallBackMethod Método invocado para recibir las notificaciones de los eventos.
	 */
	public Job(final String newJobId,
			   final Object newJobPerformerObj,final Method newJobPerformerMethod,final Object[] newJobPerformerMethodArgsValues,
			   final Object newCallBackObj,final Method newCallBackMethod)  {
		this();
		// A null id is replaced by a generated GUID. If generation fails, the constructor throws
		// IllegalStateException.
		this.setJobId(newJobId);
		this.setJobPerformerObject(newJobPerformerObj);
		this.setJobPerformerMethod(newJobPerformerMethod);
		this.setJobPerformerMethodArgsValues(newJobPerformerMethodArgsValues);
		this.setCallBackObject(newCallBackObj);
		this.setCallBackMethod(newCallBackMethod);
		// Generate timestamp while the job is enqueued!!!
		this._jobEnqueuedTimeStamp = System.currentTimeMillis();
		// Long.MIN_VALUE marks started and performed times as not yet reached. The no-arg
		// constructor leaves all three timestamps at 0 instead.
		this._jobStartedTimeStamp = Long.MIN_VALUE;
		this._jobPerformedTimeStamp = Long.MIN_VALUE;
	}
	/**
	 * Realiza el trabajo. Notifica si hay callback. Si se salta una excepción en el método ejecutor y
	 * un callback es indicado, manda la excepción al objeto callback en lugar del objeto resultante
	 */
	public void perform() {
		try {
			// The flag and start time are set before the invocation, so a job that throws still
			// counts as started.
			this._started = true;
			this._jobStartedTimeStamp = System.currentTimeMillis();
			// Invocar al método
			Object retObj = ReflectionUtils.invokeMethod(this._jobPerformerObj,
														 this._jobPerformerMethod,
														 this._jobPerformerMethodArgsValues);
			this._result = retObj;
			// La invocación ha sido satisfactoria: si hay objeto y método para callback generar callback mandando el objeto resultante
			if (this._callBackObj != null && this._callBackMethod != null) {
				ReflectionUtils.invokeMethod(this._callBackObj,
										     this._callBackMethod,
										     new Object[] { retObj });
			} else if (this._callBackObj != null && this._callBackMethod == null) { 
				if (this._callBackObj instanceof CallBackCapable) {
					CallBackCapable cbc = (CallBackCapable)this._callBackObj;		
					cbc.receiveResponse(retObj);
				}
			}
		} catch (ReflectionException reflectEx) {
		} catch (Throwable th) {
			// This catches any Throwable other than ReflectionException, including one thrown by
			// the success callback. A CallBackCapable object then also gets receiveException. The
			// Throwable becomes the stored result.
			this._result = th;
			// Notificar el callback si es que hay
			if (this._callBackObj != null) {
				if (this._callBackObj instanceof CallBackCapable) {
					CallBackCapable cbc = (CallBackCapable)this._callBackObj;
					cbc.receiveException(th);
				} else {
					th.printStackTrace(System.out);
				}
			} else {
				th.printStackTrace(System.out);
			}
		}
		// The performed time and ended flag are set whether the try completed or was caught.
		this._jobPerformedTimeStamp = System.currentTimeMillis();		
		this._ended = true;
	}	
	public Object getResult() throws Exception {
		// Only Exception subclasses are thrown back. A stored Error is returned as a plain result,
		// and so is any normal return value that happens to be an Exception instance.
		if (this._result != null && ReflectionUtils.isSubClassOf(this._result.getClass(),Exception.class)) throw (Exception)this._result;
		return this._result;
	}
	/*
	 * Getters / Setters
	 */
	/**
	 * Obtiene el Id del trabajo
	 * @return Id del trabajo
	 */
	public String getJobId() {
		return this._jobId;	
	}
	/**
	 * Establece el Id del trabajo
	 * @param newJobId Nuevo Id del trabajo
	 */
	public void setJobId(final String newJobId) {
		// Only null triggers generation. An empty id is kept as given.
		if (newJobId == null) {
			try {
				R01FLog.to("r01f.process")
					   .warning("No se ha suministrado un id para el trabajo...se genera uno automaticamente!");
				this._jobId = GUIDDispenserManager.createDispenser("r01f","workerThreadPool")
												  .getGUID();
			} catch(GUIDDispenserException guidDispEx) {
				throw new IllegalStateException("No se ha podido generar automaticamente un id para el trabajo: " + guidDispEx.getMessage());
			} 
		} else {
			this._jobId = newJobId;
		}
	}
	public Object getJobPerformerObject() {
		return this._jobPerformerObj;
	}
	public void setJobPerformerObject(final Object jobPerformerObj) {
		this._jobPerformerObj = jobPerformerObj;
	}
	public Method getJobPerformerMethod() {
		return this._jobPerformerMethod;
	}
	public void setJobPerformerMethod(final Method m) {
		this._jobPerformerMethod = m;
	}
	public Object[] getJobPerformerMethodArgsValues() {
		return this._jobPerformerMethodArgsValues;
	}
	public void setJobPerformerMethodArgsValues(final Object[] argsValues) {
		this._jobPerformerMethodArgsValues = argsValues;
	}
	public Object getCallBackObject() {
		return this._callBackObj;	
	}
	public void setCallBackObject(final Object newObj) {
		this._callBackObj = newObj;
	}
	public Method getCallBackMethod() {
		return this._callBackMethod;
	}
	public void setCallBackMethod(final Method newMethod) {
		this._callBackMethod = newMethod;
	}
	/**
	 * True from the start of perform. isEnded turns true only after perform finishes.
	 */
	public boolean hasBeenStarted() {
		return this._started;
	}
	public boolean isEnded() {
		return this._ended;
	}
	/**
	 * Obtiene el timeStamp correspondiente a cuando el Job fue añadido a la cola
	 * @return El instante de tiempo en milisegundos
	 */
	public long getJobEnqueuedTimeStamp() {
		return this._jobEnqueuedTimeStamp;
	}
	/**
	 * Obtiene el timeStamp correspondiente a cuando el Job fue empezado
	 * @return El instante de tiempo en milisegundos
	 */
	public long getJobStartedTimeStamp() {
		return this._jobStartedTimeStamp;
	}
	/**
	 * Obtiene el timeStamp correspondiente a cuando el Job fue realizado
	 * @return El instante de tiempo en milisegundos
	 */
	public long getJobPerformedTimeStamp() {
		return this._jobPerformedTimeStamp;	
	}	
} // Fin de la clase Job
