/*
 * Runs reflective method calls as Job objects through JobManager and checks their results,
 * callbacks and waiting, and the retirement of idle pool threads. It also checks the batching of
 * AbstractExecQueue, whose worker is expected to serve queued objects only once their count
 * reaches the upper limit. Performer supplies a quick, a failing and a slow target method.
 * CallBack records each response or exception in a synchronized list because jobs run on pool
 * threads.
 */
package com.solmevo.r01f.process;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.solmevo.r01f.log.R01FLog;

class JobManagerTest {

	public static class Performer {
		public String greet(String name) { return "hola " + name; }
		public String fail() { throw new IllegalStateException("falla"); }
		public String slow() throws InterruptedException { Thread.sleep(400); return "fin"; }
	}
	public static class CallBack implements CallBackCapable {
		final List received = Collections.synchronizedList(new ArrayList());
		public void receiveResponse(Object response) { received.add(response); }
		public void receiveException(Throwable th) { received.add(th); }
	}

	@Test
	void jobsRunWithCallbacksAndReportTheirResults() throws Exception {
		JobManager manager = JobManagerFactory.getInstance();
		Method greet = Performer.class.getMethod("greet",String.class);
		CallBack cb = new CallBack();
		// A null id makes Job generate one, which the next line checks.
		Job ok = new Job(null,new Performer(),greet,new Object[] {"ana"},cb,null);
		Job ko = new Job("ko",new Performer(),Performer.class.getMethod("fail"),null,cb,null);
		assertNotNull(ok.getJobId());							// generated through the GUID dispenser
		List jobs = new ArrayList();
		jobs.add(ok);
		jobs.add(ko);
		manager.waitForAll(jobs,50);
		assertEquals("hola ana",ok.getResult());
		// getResult rethrows the failing job's IllegalStateException, and the callback received
		// two entries, one response and one exception.
		assertThrows(IllegalStateException.class,ko::getResult);
		assertEquals(2,cb.received.size());
		assertNull(manager.findJobById("ko"));				// finished jobs are no longer tracked
	}

	@Test
	void waitForAllReturnsOnceItsJobsEnd() throws Exception {
		JobManager manager = new JobManager(false,1,3,1000);
		List jobs = new ArrayList();
		Job slow = new Job("slow",new Performer(),Performer.class.getMethod("slow"),null,null,null);
		jobs.add(slow);
		// The slow job sleeps 400 ms, well inside the 5000 limit, so isEnded must already be true
		// when waitForAll returns.
		manager.waitForAll(jobs,20,5000);
		assertTrue(slow.isEnded());
	}

	@Test
	void idleThreadsAboveTheMinimumRetire() throws Exception {
		JobManager manager = new JobManager(false,1,3,100);
		Method greet = Performer.class.getMethod("greet",String.class);
		List jobs = new ArrayList();
		for (int i = 0; i < 3; i++) jobs.add(new Job("j" + i,new Performer(),greet,new Object[] {"x"},null,null));
		manager.startAll(jobs);
		// Three jobs started at once make the manager run more than its minimum of one thread.
		assertTrue(manager.getStats().numThreads > 1);
		// 600 ms is several times the 100 given to the constructor, which is long enough for the
		// extra idle threads to retire down to the minimum of one.
		Thread.sleep(600);
		assertEquals(1,manager.getStats().numThreads);
	}

	@Test
	void execQueueServesWhatIsPushedOnceTheUpperLimitIsReached() throws Exception {
		CountDownLatch served = new CountDownLatch(4);
		// service counts each object served; with an upper limit of 4, three pushes stay queued
		// and the fourth releases all four.
		AbstractExecQueue queue = new AbstractExecQueue(0,4) {
			public void service(Object obj) { served.countDown(); }
		};
		Thread.sleep(300);										// the worker goes to sleep on the empty queue
		for (int i = 0; i < 3; i++) queue.push("obj" + i);
		// 200 ms without any service shows that three objects, below the limit, are not served.
		assertFalse(served.await(200,TimeUnit.MILLISECONDS));
		queue.push("obj3");
		assertTrue(served.await(5,TimeUnit.SECONDS));
		// After serving, the queue is empty again.
		assertTrue(queue.isEmpty());
	}

	@Test
	void execQueueWorkerServesWhatReachesTheLimitBeforeItWaits() throws Exception {
		CountDownLatch first = new CountDownLatch(5);
		CountDownLatch second = new CountDownLatch(10);
		AbstractExecQueue queue = new AbstractExecQueue(0,5) {
			public void service(Object obj) { first.countDown(); second.countDown(); }
		};
		Thread.sleep(300);										// the worker goes to sleep on the empty queue
		// R01FLog's lock stops the worker at its log call between its check of the empty queue and its wait
		synchronized(R01FLog.class) {
			for (int i = 0; i < 5; i++) queue.push("obj" + i);
			assertTrue(first.await(5,TimeUnit.SECONDS));
			// The pause gives the worker time, after serving the first five, to reach the blocked
			// log call before the next batch is pushed.
			Thread.sleep(200);
			for (int i = 5; i < 10; i++) queue.push("obj" + i);	// the upper limit is reached while the worker is not idle
		}
		// second counts all ten services; if the wait times out, its message reports how many
		// objects were left.
		assertTrue(second.await(5,TimeUnit.SECONDS),second.getCount() + " items left unserved");
	}
}
