/*
 * Serves one local connection of the HTTP proxy. run reads the request line and headers, looks up
 * a ProxyTask by the parsed name through the ProxyHandler, and streams that task's file from start
 * to end into the socket. Header parsing fills the range, keep-alive flag, name and icy-metadata
 * fields, which readCallback exposes to ProxyFile.readData. A failed write sets isSockError, which
 * isStop then reports so reading can end. run always finishes with stop, which closes the streams
 * and socket and clears the fields.
 */
package com.midevel.network.proxy;

import android.text.TextUtils;

import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.StringTokenizer;

class HttpProxySocket implements Runnable {
	private final static String TAG = "HttpProxySocket";
	private Socket socket;
	private InputStream input;
	private OutputStream output;
	private HttpProxyServer.ProxyHandler proxy;

	private String  name;
	private ProxyTask task;
	private long 	start;
	private long 	end = -1;
	private boolean isRange = false;
	private boolean isKeeplive = true;
	
	private boolean isSockError = false; //tcp连接错误
	private int     icyMetadataNumber;
	
	HttpProxySocket(HttpProxyServer.ProxyHandler proxy, Socket socket) {
		this.proxy = proxy;
		this.socket = socket;
	}
	
	private boolean readRequest() {
		StringBuilder headinfo = new StringBuilder();
		try {
			
			// The input stream is kept in a field so stop can close it.
			BufferedReader reader = new BufferedReader(new InputStreamReader(input = socket.getInputStream()), 1024);

			String line = reader.readLine();
			long time = System.currentTimeMillis();
            // The request line may not have arrived yet, so reading retries every 50 ms for about
            // 500 ms.
            while(line == null && System.currentTimeMillis() - time < 500){
                sleep(50);
                line = reader.readLine();
            }
			if(line != null){
				headinfo.append(line).append("\n");
			}
			// Headers are read only while buffered data is ready and are lowercased; reading stops
			// at the first empty line.
			while (reader.ready()) {
				String temp = reader.readLine().toLowerCase();
				
				if(!TextUtils.isEmpty(temp)) {
					// If no request line arrived, the first non-empty header stands in for it when
					// deriving the name.
					if(line == null){
						headinfo.append(temp).append("\n");
						line = temp;
					}
					
					headinfo.append(temp).append("\n");
					try {
						if (temp.startsWith("range: ")) {
							isRange = true;
							/*
							 * 可能是Range: bytes=439250944-
							 * end=-1
							 * 可能是Range: bytes=2097152-439250944：
							 * start=2097152 end=439250944
			                */
							String[] str = temp.split("=");
							// "bytes=2097152-439250944" gives start 2097152 and end 439250944.
							// "bytes=439250944-" splits to one element, so end stays -1.
							String[] vs = str[1].split("-");
							// Offsets parse as long; a malformed value is logged,
							// leaving start at its earlier value.
							start = Long.parseLong(vs[0]);
							if (vs.length==2) {
								if(!TextUtils.isEmpty(vs[1])){
									end = Long.parseLong(vs[1]);
								}
							}
						} else if(temp.startsWith("connection: close")) {
							isKeeplive = false;
						} else if(temp.startsWith("referer:") ) {
							String[] vv = temp.split("/");
							// The name is the referer's last path segment, e.g. a referer ending
							// "/song.mp3" gives "song.mp3".
							name = vv[vv.length-1].trim();
						} else if(temp.startsWith("icy-metadata:") ) {
						    // Icy-MetaData header value
						    try{
						        // A non-numeric value leaves icyMetadataNumber at 0.
						        icyMetadataNumber = Integer.parseInt(temp.replace("icy-metadata:", "").trim());
						    }catch(Exception e){}
						}
					} catch (Exception e) {
						VLog.e(TAG, "[readRequest] parse range error: " + temp, e);
					}
				} else {
					break;
				}
			}

			if(TextUtils.isEmpty(name) && !TextUtils.isEmpty(line)) {
				// Without a referer, the name is the request target minus its first character,
				// e.g. "GET /abc HTTP/1.1" gives "abc".
				StringTokenizer st = new StringTokenizer(line);
				st.nextToken();
				name = st.nextToken().substring(1);
			}
		} catch (IOException e) {
			VLog.e(TAG, "[readRequest] headinfo parse io error.", e);
		}finally{
			VLog.i(TAG, toString());
			VLog.v(TAG, "[readRequest] headinfo: "+headinfo);
			// returning here also swallows any unexpected error while parsing
			return !TextUtils.isEmpty(name);
		}
	}
	
	private void sleep(long sleep){
	    if(sleep > 0){
	        try{Thread.sleep(sleep);}catch(Exception e){}
	    }
	}

	@Override
	public void run() {
		try {
			sleep(40);
			// The task lookup and streaming happen only while the proxy runs and a name was
			// parsed.
			if (proxy.isRunning() && readRequest()) {
				task = proxy.getProxyInfo(name);
				if (task != null){
					output = socket.getOutputStream();
				    task.getProxyFile().readData(start, end, readCallback);
				}
			}
			// clean up the cached tasks when the request had no end offset
			if(end < 0){
				proxy.cleanTasks();
			}
		} catch (Exception e) {
			VLog.e(TAG, "[run] : ", e);
		} finally {
			stop();
		}
	}
	
	public void stop(){
		IoUtils.closeSilently(input);
		IoUtils.closeSilently(output);
		IoUtils.closeSocket(socket);
		socket 	= null;
		proxy 	= null;
		task 	= null;
		input 	= null;
		output 	= null;
	}

	ProxyFile.ReadCallback readCallback = new ProxyFile.ReadCallback() {
		@Override
		public void onRead(byte[] data, int length) {
			tryWriteOut(data, length, false);
		}

		@Override
		public void onHead(long offset, String headinfo) {
			VLog.v(TAG, "[ReadCallback] onHead:\n "+headinfo);
			// Length is the encoded byte count, so non-ASCII header text is written whole.
			byte[] headBytes = headinfo.getBytes();
			tryWriteOut(headBytes, headBytes.length, true);
		}
		
		@Override
		public boolean isStop(){
			// Reports true after any write failure, or when the socket is closed, shut for output
			// or disconnected, or the proxy has stopped.
			return isSockError
					|| socket.isClosed()
					|| socket.isOutputShutdown()
					|| !proxy.isRunning()
					|| !socket.isConnected();
		}
		
		@Override
		public boolean isKeeplive(){
			return isKeeplive;
		}
		
		@Override
		public boolean isRange(){
			return isRange;
		}
		
		@Override
		public int getMetadata(){
		    return icyMetadataNumber;
		}
		
		
		// Headers are flushed at once; body chunks rely on the stream's own buffering. Any write
		// exception sets isSockError, so isStop stays true from then on.
		private boolean tryWriteOut(byte[] data, int length, boolean flush) {
			try {
				output.write(data, 0, length);
				if(flush){
					output.flush();
				}
			} catch (Exception e) {
			    VLog.i(TAG, HttpProxySocket.this.toString() + " isStop:"+isStop()+" e.msg:"+e.getMessage());
			    isSockError = true;
		        if(!isStop()){
		            VLog.e(TAG, HttpProxySocket.this.toString(), e);
		        }
			    return false;
			}
			return true;
		}
	};
	
	@Override
	public String toString(){
		// Used in the request and error logs to identify the connection and its parsed range.
		return "HttpProxySocket{"
				+"name='"+name + '\''
				+", start="+start
				+", end="+end
				+", isRange="+isRange
				+", isKeeplive="+isKeeplive
				+", isSockError="+isSockError
				+ '}';
	}
}
