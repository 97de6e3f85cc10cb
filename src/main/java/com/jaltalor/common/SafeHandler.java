package com.jaltalor.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 安全的 Handler，防止因 Runnable 引用外部类而导致内存泄漏。
 * <p>
 * 投递到消息队列中的只是一个以弱引用持有 Runnable 的包装对象，
 * 同时，它维护一个任务链表，自动从链表中移除已完成的任务。
 * </p>
 */
public class SafeHandler {
    private final Handler handler;

    /**
     * 使用默认构造函数创建一个新的 SafeHandler 实例。
     * <p>
     * 该 Handler 使用与当前线程关联的 Looper。
     * </p>
     */
    public SafeHandler() {
        handler = new CallbackHandler();
    }

    /**
     * 使用指定的 Looper 创建一个新的 SafeHandler 实例。
     * <p>
     * 该构造函数允许将 SafeHandler 附加到特定的 Looper 上，这在需要在除主线程之外的线程中处理消息时很有用。
     * </p>
     * @param looper 用于执行消息处理的 Looper。
     */
    public SafeHandler(Looper looper) {
        handler = new CallbackHandler(looper);
    }
    /**
     * 向消息队列添加一个 Runnable，以便它被调用。
     * <p>
     * 在附加到此 Handler 之前，Runnable 会被包装在一个 {@link RunnableWrapper} 中，
     * 此包装器使用弱引用持有 Runnable。
     * </p>
     * @param r 要添加到消息队列中的 Runnable 对象。
     * @return 如果 Runnable 成功添加到队列则返回 true，否则返回 false。
     */
    public final boolean post(Runnable r)
    {
        return handler.post(wrapTask(r));
    }

    /**
     * 将 Runnable 添加到消息队列中，延迟指定的时间后运行。
     * <p>
     * 与 {@link #post(Runnable)} 类似，此方法也使用 {@link RunnableWrapper}
     * 以弱引用持有 Runnable。
     * </p>
     * @param r 要添加到消息队列中的 Runnable 对象。
     * @param delayMillis 在运行 Runnable 之前要等待的延迟时间（以毫秒为单位）。
     * @return 如果 Runnable 成功添加到队列则返回 true，否则返回 false。
     */
    public final boolean postDelayed(Runnable r, long delayMillis)
    {
        return handler.postDelayed(wrapTask(r), delayMillis);
    }

    // --- 任务管理 ---

    final TaskNode head;
    private Lock lock;

    {
        lock = new ReentrantLock();
        head = new TaskNode(lock, null);
    }

    private RunnableWrapper wrapTask(Runnable r) {
        if (r == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, ""));
        }
        TaskNode node = new TaskNode(lock, r);
        head.insertAfter(node);
        return node.wrapper;
    }

    /**
     * 将 {@link Runnable} 包装在弱引用中，运行时先把关联的节点从任务链表中移除。
     */
    static class RunnableWrapper implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<TaskNode> nodeRef;

        /**
         * 构造 RunnableWrapper，并对 Runnable 和关联的 TaskNode 使用弱引用。
         * @param runnableRef 待包装的 Runnable 的弱引用。
         * @param nodeRef     与 Runnable 关联的 TaskNode 的弱引用。
         */
        RunnableWrapper(WeakReference<Runnable> runnableRef, WeakReference<TaskNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        /**
         * 执行包装的 Runnable（只有当 Runnable 对象未被垃圾回收时）。
         */
        @Override
        public void run() {
            Runnable action = runnableRef.get();
            TaskNode node = nodeRef.get();

            if (node != null) {
                node.detach();
            }

            if (action != null) {
                action.run();
            }
        }
    }

    /**
     * 任务链表中的节点，用于从链表中移除完成的任务。
     */
    static class TaskNode {
        final Runnable runnable;
        final RunnableWrapper wrapper;
        Lock lock;

        TaskNode prev;
        TaskNode next;

        /**
         * 创建一个 TaskNode，并为给定的 Runnable 创建包装器。
         * @param lock           链表共用的锁。
         * @param runnable       待跟踪的 Runnable。
         */
        public TaskNode(Lock lock, Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            this.wrapper = new RunnableWrapper(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        /**
         * 在锁内从链表中移除该节点。
         */
        public RunnableWrapper detach() {
            lock.lock();
            try {
                if (prev != null) {
                    prev.next = next;
                }
                if (next != null) {
                    next.prev = prev;
                }
                prev = null;
                next = null;
                return wrapper;
            }
            finally {
                lock.unlock();
            }
        }

        /**
         * 在当前节点之后插入一个新的 TaskNode。
         * @param newNode 待插入的新 TaskNode。
         */
        public void insertAfter(TaskNode newNode) {
            lock.lock();
            try {
                if (next != null) {
                    next.prev = newNode;
                }

                newNode.next = next;
                next = newNode;
                newNode.prev = this;
            }
            finally {
                lock.unlock();
            }
        }
    }

    private static class CallbackHandler extends Handler {
        private final WeakReference<Callback> callbackRef;

        CallbackHandler() {
            callbackRef = null;
        }

        CallbackHandler(Looper looper) {
            super(looper);
            callbackRef = null;
        }

        @Override
        public void handleMessage(Message msg) {
            if (callbackRef == null) {
                return;
            }
            Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }
}
