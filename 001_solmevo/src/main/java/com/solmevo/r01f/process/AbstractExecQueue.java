package com.solmevo.r01f.process;

import com.solmevo.r01f.log.R01FLog;

import java.util.LinkedList;

/**
 * Utility class que encapsula el comportamiento/lógica de una cola.
 */
public abstract class AbstractExecQueue {
	/**
	 * The worker sleeps while the queue holds _limiteInf items or fewer. push wakes it once
	 * _limiteSup items are queued. Defaults are 5 and 30.
	 */
	int _limiteSup = 30;	//Limite superior
	int _limiteInf = 5;		//Limite inferior
	private ExecThread _execTh = new ExecThread();
	LinkedList _queue;
	/**
	 * Constructor.
	 */
	public AbstractExecQueue() {
		super();
		// The worker starts before _queue is assigned. Its loop treats a null queue as empty and
		// goes to sleep.
		_execTh.start();
		_queue = new LinkedList();	
	}
	public AbstractExecQueue(final int limInf,
						final int limSup) {
	      // The limits replace the defaults after the worker thread is already running.
	      this();
		  this.setLimits(limInf,limSup);	  
	}
	 /**
     * Establece los l&iacute;mites.
     * @param newLowerLimit Limite inferior.
     * @param newUpperLimit Limite superior.
     */	
	public void setLimits(final int newLowerLimit, final int newUpperLimit) {
		// Accepts 0 <= lower < upper. For example (5,30) is valid, while (30,30) and (-1,10)
		// throw.
		if ((newLowerLimit < 0 || newUpperLimit <= 0) || (newLowerLimit >= newUpperLimit)) {
			throw new IllegalArgumentException("ExecQueue:setLimits(): Error al establecer los límites de la cola");
		}
		_limiteInf = newLowerLimit;
		_limiteSup = newUpperLimit;		
	}	
    /**
     * <i>Agrega</i> un nuevo elemento a la cola.
     * @param obj Es el nuevo elemento que se agrega en la cola.
     */
    public void push(final Object obj) {
         boolean haveToProcess = false;          
         synchronized (_queue) {
			 _queue.addLast(obj);
			 //Comprueba si se ha alcanzado el limite superior
             if ( _queue.size() >= _limiteSup) {
             	R01FLog.getLogger("r01f.process")
                      .info("<<Cola>> - " +
                            "Ya se ha alcanzado el limite superior: " + _limiteSup + "... comienza el curro");
                  // Lock order is _queue then _execTh. The worker sets idle and checks the queue
                  // again inside the same monitor before waiting, so a wake-up cannot fall between
                  // the check and the wait.
                  synchronized(_execTh) {
                       if (_execTh.idle) {
                           _execTh.notify();
                       }
                  }
             } else {
             	R01FLog.getLogger("r01f.process")
                   	   .finest("<<Cola>> - " +
                   			 "Aun no se ha alcanzado el limite superior: " + _limiteSup + 
            		         ", la longitud acutal de la cola es " + _queue.size());
             }
         }
    }
    /**
     * <b>Obtiene</b> un elemento si la cola no esta vacia y lo elimina de la cola.
     * @return El elemento de la cola.
     */
    public Object pull() {
    	Object pulledObj = null;
        synchronized(_queue) {
            // Returns null when empty instead of blocking.
            if (_queue.size() == 0) {
                return null;
            } else {
                pulledObj = _queue.removeFirst();
                return pulledObj;
            }
        }    	
    }
    /**
     * Obtiene el tamaño actual de la cola.
     * @return El tamaño de la cola.
     */
    public int size() {
        synchronized(_queue) {
            return _queue.size();
        }
    }
    
    public boolean isEmpty() {
    	if(this.size() == 0) return true;
    		else return false;
    }
    
    /**
     * Limpia (vacía) la cola.
     */
    public void clear() {
        synchronized(_queue) {
            _queue.clear();
        }
    }
    /**
     * Provoca que un elemento de la cola se sirva.
     */
    public void flush() {
         // Wakes the worker only if it is idle. It then serves until the queue is back to
         // _limiteInf items or fewer.
         synchronized(_execTh) {
                 int tmpLimiteInf = _limiteInf;
                 _limiteInf = 0;
                 if(_execTh.idle) _execTh.notify();
                 _limiteInf = tmpLimiteInf;
                 return;
         }
    }
    /**
     * Define el servicio que se realiza sobre un elemento de la cola.
     */
     public abstract void service(final Object obj);
 
     /**
      * The single worker thread calls service on queued items one at a time, oldest first.
      */
     private class ExecThread 
     		extends Thread {

		/**
		 * idle is only read and written inside synchronized(_execTh).
		 */
		public boolean idle = false;
         
    	 public ExecThread() {
             super();
         }

         @Override
         public void run() {              
             while (true) {              
               	// Serving continues while more than _limiteInf items remain. With the defaults, a
               	// wake-up at 30 items serves 25 and leaves 5 queued.
               	if (_queue == null || _queue.size() == 0 || _queue.size() <= _limiteInf) {
               		R01FLog.getLogger("r01f.process")
               			   .finest("<<Cola>> - Se acabo el trabajo por ahora....");
               		// No hay trabajo, el thread  desciendo a los infiernos para dejar de consumir recursos
                    try {
                    	R01FLog.getLogger("r01f.process")
                    		   .finest("<<Cola>> - No hay trabajo: A dormir....");
                        synchronized(this) {
                            this.idle = true;
                            // InterruptedException is ignored, so the loop just re-checks the
                            // queue. The loop has no exit condition.
                            if (_queue == null || _queue.size() <= _limiteInf) this.wait(); 
                        }
                    } catch(InterruptedException e) {}
                    //Cuando  vuelve de la espera pongo a false la flag para indicar que no esta ocioso                     
                    synchronized(this) { 
                        this.idle = false;
                    }
               	} else {                  
               		//Obtenemos siguiente trabajo   
               		//  (si hay un trabajo en la cola services un elemento)
               		Object objToService = pull();              		
               		// pull can return null if clear() ran between the size check and the pull.
               		if (objToService != null) {    
               			//Hay un algo nuevo que hacer					
                       	service(objToService);
               		} else {                 			
                       	R01FLog.getLogger("r01f.process")
                       		   .warning("<<Cola>> - No hay objeto que servir -");
               		}
             	}
             }
         }
    }     
}
