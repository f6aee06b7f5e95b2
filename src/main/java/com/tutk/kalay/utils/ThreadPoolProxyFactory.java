/*
 * Lazily creates two shared ThreadPoolProxy instances, a download pool built with (3, 3, 3000) and
 * a normal pool built with (5, 5, 3000), each built at most once under the class lock so every
 * caller gets the same object.
 */
package com.tutk.kalay.utils;

/**
 * 线程池工厂类
 * 
 *
 */
public class ThreadPoolProxyFactory
{
  static ThreadPoolProxy normalPool;
  static ThreadPoolProxy downloadPool;
  
  /**
   * 获取下载线程池代理类
   * 
   * @return 下载线程池代理类
   */
  public static ThreadPoolProxy createDownloadThreadPoolProxy()
  {
    if (downloadPool == null)
    {
      synchronized (ThreadPoolProxyFactory.class)
      {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each building a pool.
        if (downloadPool == null)
        {
          downloadPool = new ThreadPoolProxy(3, 3, 3000);
        }
      }
    }
    return downloadPool;
  }
  
  /**
   * 获取普通线程池代理类
   * 
   * @return 普通线程池代理类
   */
  public static ThreadPoolProxy createNormalThreadPoolProxy()
  {
    if (normalPool == null)
    {
      synchronized (ThreadPoolProxyFactory.class)
      {
        if (normalPool == null)
        {
          normalPool = new ThreadPoolProxy(5, 5, 3000);
        }
      }
    }
    return normalPool;
  }
}
