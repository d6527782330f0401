package com.lanmeren.tcpcmd;

import com.lanmeren.common.NameValue;

import java.io.Serializable;
import java.util.LinkedList;

/**The class which is the command between a client and a server.
 * To be a VO between a server and a client,the CommandVO has to implement the Serializable interface.
 * Since a command usually is not only just a String representation,it always need to take some 
 * parameters. So the class is defined to have two major interfaces: a
 * String type command ,which just like the command in Linux Shell ,such as "ls"; a LinkedList collection ,which is named
 * <code>data</code>,containing all the objects needed by the command.Note:not all commands should take some parameters.
 *  
 *
 */
public class CommandVO implements Serializable,Cloneable{

	private static final long serialVersionUID = 1L;

	/**
	 * just a command with"OK"
	 */
	public final static CommandVO OK=new CommandVO("OK");
	
	/**
	 * a CommandVO object with the command of "CS" for closing a session
	 */
	public final static CommandVO CLOSE_SESSION=new CommandVO("CS");
	
	/**
	 * indicates an exception occurred during the execution of the request 
	 */
	public final static CommandVO EXCEPTION=new CommandVO("EXCEPTION");
	
	
	/**
	 * the command string
	 */
	public String command;
	
	/**
	 * true indicating the connection will be still alive after the completion of processing this command. default is true.
	 */
	public boolean keepAlive=true;
	
	
	/**invocation type.*/
	public InvokeType invoke= InvokeType.SYNC;
	
	/**
	 * serial number for asynchronized request
	 */
	public Long serial;
	/**
	 * Null until the first put(); pop() returns null while it is null.
	 */
	private LinkedList<NameValue> data;
	
	/** creates the instance with command and a list of parameters.
	 * @param command
	 * @param values
	 */
	public CommandVO(String command,Serializable... values){
		// Each value is stored under its class name, as put(Object) does.
		this.command=command;
		for(Serializable value:values){
			put(value);
		}
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public CommandVO clone(){
		CommandVO newVO=null;
		try {
			newVO= (CommandVO) super.clone();
			newVO.command=new String(this.command);
			if(data!=null){
				// A shallow copy: the list is new, but the NameValue entries are shared with the
				// original.
				newVO.data=(LinkedList<NameValue>) data.clone();
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return newVO;
	}
	
	/**Adds the value into the collection, named by its class name.
	 * @param value
	 * @return the current CommandVO object
	 */
	public CommandVO put(Object value){
		// value must not be null; getClass() would throw.
		put(value.getClass().getName(),value);
		return this;
	}
	
	/**stores the objects into the collection of the CommandVO with a name.
	 * @param name
	 * @param value
	 * @return the current CommandVO object
	 */
	public CommandVO put(String name,Object value){
		if(data==null){
			data=new LinkedList<NameValue>();
		}
		NameValue nv= new NameValue();
		nv.name=name;
		// A value that is not Serializable fails here with ClassCastException, not when sent.
		nv.value=(Serializable)value;
		data.add(nv);
		return this;
	}

	/**
	 * pops one of the object whose class is assignable to the parameter,
	 * i.e. the parameter's type is class Number ,and if the collection has a numeric object,such as Float,Double
	 * which is the subClass of Number,so the numeric object will be popped out. The suggestion is that
	 * popping order is the adding order.
	 * @param claz
	 * @return the first matching object, or null
	 */
	@SuppressWarnings("unchecked")
	public <T> T pop(Class<T> claz) {
		if(data==null) return null;
		
		for (int i = 0; i < data.size(); i++) {
			NameValue nv = data.get(i);
			// Takes the first match in insertion order and removes it. In main(), after 1, 23.1,
			// "trinity", "Robin" and 19 are put, pop(Number) gives 23.1 once 1 is gone, and
			// pop(Float) gives null.
			if(claz.isAssignableFrom(nv.value.getClass())){
				data.remove(i);
				return (T)nv.value;
			}
		}
		
		return null;
	}
	
	/**pops the object from the data list by the name
	 * @param name
	 * @param claz
	 * @return the first object with the name, or null
	 */
	@SuppressWarnings("unchecked")
	public <T> T pop(String name,Class<T> claz) {
		if(data==null) return null;
		for (int i = 0; i < data.size(); i++) {
			NameValue nv = data.get(i);
			// Matches on name only; claz is not checked, so a wrong type fails at the caller's
			// assignment.
			if(nv.name.equals(name)){
				Object ret = nv.value;
				data.remove(i);
				return  (T) ret;
			}
		}
		
		return null;
	}
	
	/**
	 * checks the current command and the param command whether are equals
	 * @param that
	 * @return true if the current command equals the param command
	 */
	public boolean isCommand(Object that){
		if(that==null)  return false;
		if(!(that instanceof CommandVO)){
			return false;
		}
		CommandVO thatVO = (CommandVO)that;
		// Compares command strings only; data, keepAlive and invoke are ignored.
		return this.command.equals(thatVO.command);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return command+":"+data+", keepAlive:"+keepAlive+", invoke:"+invoke;
	}

	//only for testing.
	public static void main(String[] argv){
		CommandVO v = new CommandVO("start");
		v.put(new Integer(1));
		v.put(new Double(23.1));
		v.put("trinity");
		v.put("author", "Robin");
		v.put("age", new Integer(19));
		Integer i=v.pop(Integer.class) ;
		System.out.println(i);
		String s = v.pop(String.class);
		System.out.println(s);
		Number n= v.pop(Number.class);
		System.out.println(n);
		Number f= v.pop(Float.class);
		System.out.println(f);	
		
		System.out.println(v.pop("age", Integer.class));
		System.out.println(v.pop("author", String.class));
		Integer i2=v.pop(Integer.class) ;
		System.out.println(i2);
		
	}

	public boolean isKeepAlive() {
		return keepAlive;
	}

	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	public InvokeType getInvokeType() {
		return invoke;
	}

	public void setInvokeType(InvokeType invoke) {
		this.invoke = invoke;
	}

	public Long getSerial() {
		return serial;
	}

	public void setSerial(Long serial) {
		this.serial = serial;
	}

}
