package nq.beans;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Principal;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

import nq.net.UTF8URLEncoder;
import nq.security.PrincipalFactory;
import nq.servlet.http.HttpURL;
import nq.servlet.jsp.PageContextFactory;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.log4j.Logger;
import org.directwebremoting.annotations.RemoteProxy;

/**
 * I'm are <b>page bean</b>. I contain an action() method that I call every time a page is requested.
 * My job is to examine the http request, grab interesting pieces of data and respond whit
 * http response, or redirect to other page.<br>
 * 
 * I manage some tedious html and http requests and response message plumbing for you.
 * 
 * Every time an action is requested I call init() and then action() method.
 * The action name comes from the http parameters 'method' or 'm', or from the http method.
 * 
 * In this way, the concept of "serve an http request" is splitted in pages bean that 
 * reflects the job of the servlet. And one action method for action.<br>
 * 
 * I offer protected method to retrieve various kind of things you can need for implement your action.
 * 
 * I'm just the base class for the complete solution that you want to adopt.
 * I'm staying on http and html, and I give you access to all related stuff that can be useful
 * for a switch among multiple flow of page jsp. And to the jsp implementation as well.
 */
public abstract class AbstractPageBean {

	private static final Logger logger = Logger.getLogger(AbstractPageBean.class);
	
	private String onLoad = "";

	protected AbstractPageBean() {
	}

	/** javascript on-load attribute for page body */
	public String getOnLoad() {
		return this.onLoad;
	}

	protected void setOnLoad(String onLoad) {
		this.onLoad = onLoad;
	}

	/**
	 * appends javascript to the on-load attribute
	 */
	protected void addOnLoad(String js) {
		this.onLoad += js;
	}

	/**
	 * Consolida stati iniziali in base lo stato della session, requests, cookies 
	 * 
	 * At this point I have the page context and request, and I can
	 * read, write, forward anything
	 * 
	 * Throws many exception
	 */
	protected void init() throws Exception {
	}
	

	/**
	 * Rendo facile l' utilizzo da parte della parte .jsp per l' inserimento dei cookie.
	 * In particolare utilizzo encoded for valori speciali
	 */
	protected void setCookie(String name, Object value) {
		String s = value.toString();
		s = UTF8URLEncoder.encode(s);
			
		Cookie c = new Cookie(name, s);
		HttpServletResponse response = getResponse();
		response.addCookie(c);
	}
	
	/**
	 * Il messaggio e' un testo breve che rapporta lo stato di un evento uscito non proprio bene...
 	 * Il messaggio dura una manciata di secondi.
	 */
	protected void setMessage(String message) {
		HttpSession session = getSession();
		Message m = (Message)session.getAttribute("message");
		if(m == null){
			m = new Message(message);
		}else{
			m.setText(message);
		}
		session.setAttribute("message", m);
	}
	
	/** current message, or "" */
	public String getMessage() {
		HttpSession session = getSession();
		Message m = (Message)session.getAttribute("message");
		if(m == null) return "";
		return m.getText();
	}


	
	
	/**
	 * Stores the locale in the session.
	 */
	public void setLocale(Locale loc){
		HttpSession session = getSession();
		session.setAttribute("locale", loc);
	}
	
	/**
	 * User preferred locale
	 */
	public Locale getLocale(){
		HttpSession session = getSession();
		return (Locale)session.getAttribute("locale");
	}

	/** facility cast and about */
	protected final HttpServletRequest getRequest() {
		PageContext pc = getPageContext();
		HttpServletRequest request = (HttpServletRequest)pc.getRequest();
		try {
			//Si rischia se l' encoding in servlet diverso da quello nei form .jsp o .html
			request.setCharacterEncoding("UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return request;
	}

	protected final void setRequestAttribute(String key, Object value){
		getRequest().setAttribute(key, value);
	}
	
	protected final Object getRequestAttribute(String key){
		return getRequest().getAttribute(key);
	}
	
	/** facility cast and about */
	protected final HttpServletResponse getResponse() {
		PageContext pc = getPageContext();
		return (HttpServletResponse)pc.getResponse();
	}

	protected final PageContext getPageContext() {
		return PageContextFactory.getPageContext();
	}

	/** GET, POST etc, it changes the logic of the page */
	protected final String getHttpMethod() {
		HttpServletRequest request = getRequest();
		return request.getMethod();
	}

	protected final String getParameter(String key) {
		HttpServletRequest request = getRequest();
		String value = request.getParameter(key);
		if(value != null){
			value = decode(value);
		}
		return value;
	}

	/**
	 * Reinterprets each char as a single byte and decodes the bytes as UTF-8, unless the
	 * request encoding is UTF-8 already: then the container has decoded the value
	 */
	private String decode(String value) {
		if("UTF-8".equalsIgnoreCase(getRequest().getCharacterEncoding())) return value;
		try {
			byte[] bs = new byte[value.length()];
			for(int i = 0; i< value.length(); i++){
				bs[i] = (byte)value.charAt(i);
			}
			value = new String(bs, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return value;
	}


	/** Fast convert, so I catch nasty Exception for yours; -1 if missing or not a number */
	protected final int getParameterInt(String key) {
		int result = -1;
		String value = getParameter(key);
		try{
			result = Integer.parseInt(value);
		}catch(Exception e){
		}
		return result;
	}

	/** Stream of the uploaded file field with the given name from a multipart form, or null */
	protected InputStream getParameterFile(String name) throws IOException, FileUploadException {
		HttpServletRequest request = getRequest();
		boolean isMultipart = ServletFileUpload.isMultipartContent(request);
		if(!isMultipart) return null;

		DiskFileItemFactory factory = new DiskFileItemFactory();
		factory.setSizeThreshold(DiskFileItemFactory.DEFAULT_SIZE_THRESHOLD);

		ServletFileUpload upload = new ServletFileUpload(factory);
		FileItemIterator iter = upload.getItemIterator(request);
		while (iter.hasNext()) {
			FileItemStream item = iter.next();
			if(item.isFormField()) continue;
			String n = item.getFieldName();
			if(n.equals(name)){
				return item.openStream();
			}
		}

		return null;
	}

	/**
	 * Facility method for html checkbox. For checked you get true, else false. 
	 */
	protected final boolean getParameterCheckbox(String key) {
		String value = getParameter(key);
		return "on".equals(value);
	}


	/**
	 * Chi e' connesso? null = no! Espressione diretta di una user-role.
	 */
	protected Principal getCallerPrincipal() {
		return PrincipalFactory.getCallerPrincipal();
	}

	
	/** Facility method to get cookie from name. Decoding value for transport restrictions.
	 *  Return null if something is missing */
	protected String getCookie(String name) {
		HttpServletRequest request = getRequest();
		Cookie[] cookies = request.getCookies();
		if(cookies == null){
			return null;
		}
		for(Cookie c: cookies){
			if(name.equals(c.getName())){
				String value = c.getValue();
				value = UTF8URLEncoder.decode(value);
				return value;
			}
		}
		return null;
	}
	

	protected final HttpSession getSession() {
		PageContext pc = getPageContext();
		return pc.getSession();
	}
	
	/**
	 * logout
	 */
	protected void invalidateSession() {
		getSession().invalidate();
	}

	protected void setSessionAttribute(String key, Object value){
		getSession().setAttribute(key, value);
	}

	protected void removeSessionAttribute(String key){
		getSession().removeAttribute(key);
	}
	
	protected void removeSessionAttributes(){
		HttpSession session = getSession();
		Enumeration<String> names = session.getAttributeNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			session.removeAttribute(name);
		}
	}

	protected Object getSessionAttribute(String key){
		return getSession().getAttribute(key);
	}

	protected final PrintWriter getWriter() throws IOException, IllegalStateException {
		return getResponse().getWriter();
	}

	
	/**
	 * Facility method to redirect current request to another page. 
	 * Identical to {@link HttpServletResponse#sendRedirect(String)} */
	protected void redirect(String url) {
		try {
			HttpServletResponse response = getResponse();
			response.sendRedirect(url);
			response.flushBuffer();
		} catch (IOException ioe) {
			throw new RuntimeException(ioe);
		}
	}

	

	/**
	 * Facility method for passing HttpURL for convention, preventing string concatenation. */
	protected final void redirect(HttpURL url) {
		redirect(url.toString());
	}

	/**
	 * like redirect, start the forward to the specific url.
	 */
	protected final void forward(String url) throws IOException, ServletException {
		PageContext pc = getPageContext();
		pc.forward(url);
	}

	/**
	 * Ergonomic facility
	 */
	public final boolean isPOST() {
		String method = getHttpMethod();
		return "POST".equals(method);
	}


	/**
	 * ergonomic facility
	 */
	public final boolean isGET() {
		String method = getHttpMethod();
		return "GET".equals(method);
	}


	/**
	 * http or https
	 */
	public final boolean isSecure() {
		HttpServletRequest request = getRequest();
		return request.isSecure();
	}
	
		
	/**
	 * quick and dirty debug, by command line or debugger or monitor you will get easy results
	 */
	protected void say(Object o) {
		System.out.println(o);
	}

	/**
	 * File javascript with the same name and folder of the jsp page.
	 * Check existence yourself.<br>
	 * 
	 * @param page the jsp page object
	 * @return the javascript file, in war folders organization as yours; it may not exist. 
	 * Accented characters not supported.<br>
	 */
	public static File getJS(Object page) {
		String jspClassName = page.getClass().getName();
		
		int folderStart = "org.apache.jsp".length();
		int folderEnd = jspClassName.lastIndexOf('.');
		String folders = jspClassName.substring(folderStart, folderEnd);
		folders = folders.replace('.', '/');
		
		int fileStart = folderEnd + 1; 
		int fileEnd = jspClassName.lastIndexOf('_');
		String file = jspClassName.substring(fileStart, fileEnd);
		file += ".js";
		
		String jsRelative = folders + "/" + file;
		PageContext pageContext = PageContextFactory.getPageContext();
		ServletContext servletContext = pageContext.getServletContext();
		String absolute = servletContext.getRealPath(jsRelative);
		return new File(absolute);
	}

	
	/** bean name: the RemoteProxy name if set, else the simple class name, or "" */
	public static String getPageBeanName(Object page){
		String fqn = getFQPageBeanClassName(page);
		if(fqn.length() == 0){
			return "";
		}
		
		try {
			ClassLoader loader = page.getClass().getClassLoader();
			Class<?> c = Class.forName(fqn, true, loader);
			Annotation[] ans = c.getAnnotations();
			for(Annotation an: ans){
				if(an instanceof RemoteProxy){
					RemoteProxy r = (RemoteProxy)an;
					String name = r.name();
					if(0 < name.length()){
						return name;
					}
				}
			}
		} catch (ClassNotFoundException e) {
			return "";
		}
		
		int lastDot = fqn.lastIndexOf('.');
		return fqn.substring(lastDot+1);
	}

	/**
	 * Fundamental .jsp top open stuff. Is a static method, for any use.
	 */
	public static void initRequest(PageContext pageContext, Object page) throws Exception{
		ClassLoader loader = page.getClass().getClassLoader();
		
		//Needed by any pages.jsp, none but init() can't access page context
		ServletResponse response = pageContext.getResponse();
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PageContextFactory.setPageContext(pageContext);
		ServletContext servletContext = pageContext.getServletContext();
		
		//forzo il caricamento della factory...
		//getCallerPrincipal!
		String principalMakerName = servletContext.getInitParameter("principal-maker");
		if(principalMakerName != null){
			Class.forName(principalMakerName, true, loader);
		}
	}
	

	/**
	 * Ogni pagina ha o non ha una page backing-bean,
	 * grazie anche all' introspezione posso prendere e richiedere
	 * che avvenga la gestione di un rinomino della classe a runtime, STOP.<br>
	 * 
	 * Often this method it's invoked from .jsp after initialization of the page
	 * with it's tag. <br>
	 * 
	 * @param pageContext always from a pages.jsp
	 * @param page needed for synchronize class loader and make init
	 * @throws Exception any action() could throw
	 */
	public static void init(PageContext pageContext, Object page) throws Exception {
		ClassLoader loader = page.getClass().getClassLoader();

		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();

		try {
			AbstractPageBean bean = (AbstractPageBean)request.getAttribute("bean");
			
			Exception ex = pageContext.getException();
			if(bean != null && ex == null) return; //Already initialized
			
			String pageBeanFQN = getFQPageBeanClassName(page);

			Class<?> c = Class.forName(pageBeanFQN, true, loader);
			bean = (AbstractPageBean) c.newInstance();
			request.setAttribute("bean", bean);
			
			bean.init();

			if(pageContext.getResponse().isCommitted()){
				return; //Qualche errore in init??
			}
			
			bean.action();
		} catch (ClassNotFoundException e) {
			//Debug!
			logger.debug("A page without bean (it's legal a not a bug)");
		}
	}

	/**
	 * Is the page bean of this page annotated with the
	 * directwebremoting RemoteProxy annotation?
	 * If the page has a real page bean, and it has the remote
	 * proxy annotation, this method return true, false otherwise.
	 * 
	 * @param page the page object
	 * @return  is it a remote proxy bean
	 */
	public static boolean isRemoteProxy(Object page){
		try {
			String fqClassname = getFQPageBeanClassName(page);
			if(fqClassname.length() == 0){
				return false;
			}
			ClassLoader loader = page.getClass().getClassLoader();
			Class<?> c = Class.forName(fqClassname, true, loader);
			Annotation[] ans = c.getAnnotations();
			for(Annotation an: ans){
				if(an instanceof RemoteProxy){
					return true;
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return false;
	}

	
	/**
	 * Invoked by init, calculated from jsp.java page name 
	 * 
	 * @param page a real jsp, not a java one
	 * @return fqn of the page bean, or "" if the class doesn't exist
	 */
	private static String getFQPageBeanClassName(Object page) {
		String jspClassName = page.getClass().getName();
		
		int lastDot = jspClassName.lastIndexOf('.');
		int last_ = jspClassName.lastIndexOf('_');
		String pageName = jspClassName.substring(lastDot+1, last_);
		pageName = Character.toUpperCase(pageName.charAt(0)) + pageName.substring(1);
		String pageBeanName = pageName + "PageBean";
		
		String packages = jspClassName.substring(0, lastDot);
		String folders = packages.substring("org.apache.jsp".length());
		if(folders.length() == 1){
			folders = "";
		}
		
		try {
			PageContext pc = PageContextFactory.getPageContext();
			ServletContext sc = pc.getServletContext();
			String beanPackage = sc.getInitParameter("bean-package");
			
			String pageBeanFQN = beanPackage + folders + "." + pageBeanName;
			ClassLoader loader = page.getClass().getClassLoader();
			Class.forName(pageBeanFQN, true, loader);
			return pageBeanFQN;
		} catch (ClassNotFoundException e) {
			return "";
		}
	}

	/**
	 * Switch on params["method"], params["m"] or the http method.<br>
	 * 
	 * Questa tecnica riduce di fatto al minimo il contesto ove possa operare il 
	 * programmatore, perche' qualunque sia l' azione della pagina essa si verifica all'
	 * interno di action() sotto l' autorita' della web-page.<br>
	 * 
	 * Ogni parametro del metodo d' azione deve avere @RequestParameter, il cui valore
	 * e' letto dalla request e convertito al tipo del parametro.<br>
	 * 
	 * Throws any kind of exception on debug purposes
	 */
	private final void action() throws Exception {
		try{
			Method actionMethod = getActionMethod();
			if(actionMethod == null){
				return;
			}
			
			Annotation[][] paramAnns = actionMethod.getParameterAnnotations();
			int N = paramAnns.length;
			
			Class<? extends Object>[] paramTypes = actionMethod.getParameterTypes();
			Object[] params = new Object[N];
			
			for(int i=0; i< paramAnns.length; i++){
				Class<? extends Object> paramType = paramTypes[i];
				Annotation[] anns = paramAnns[i];
				RequestParameter formParameter = null;
				for(Annotation ann: anns){
					if(ann instanceof RequestParameter){
						formParameter = (RequestParameter)ann;
					}
				}
				
				if(formParameter == null){
					throw new NullPointerException("Forgotten @RequestParameter(name) on " + actionMethod + ", parameter " + i + " of type " + paramType + "?");
				}
				
				String key = formParameter.value();
				String value = getParameter(key);

				params[i] = convert(paramType, value);
			}
			actionMethod.invoke(this, params);
		}catch(InvocationTargetException ite){
			Throwable t = ite.getCause();
			if(t instanceof NoSuchMethodException){
				logger.error("I cannot find method: " + decideMethodName());
			}
			throw new RuntimeException(t);
		}catch(IllegalAccessException iae){
			throw new RuntimeException(iae);
		}
	}



	/**
	 * If parameter method is present, then it is preferred to redenfied POST/GET method.
	 */
	private String decideMethodName() {
		String name = getParameter("method");
		if(name == null){
			name = getParameter("m");
		}
		if(name == null){
			name = getHttpMethod();
			//Cattiveria, sfido ad usare case insensitive
			name = name.toLowerCase();
		}
		return name;
	}


	/** 
	 * Decide the action method name from http method or method or m parameters.
	 * Return null if the action method is not found or the name is ambiguous.
	 */
	protected Method getActionMethod() {
		String name = decideMethodName();
		Method actionMethod = null;
		
		Method[] methods = getClass().getMethods();
		for(Method m: methods){
			if(name.equals(m.getName())){
				if(actionMethod == null){
					actionMethod = m;
				}else{
					actionMethod = null;
					break;
				}
			}
		}

		if(actionMethod != null){
			Class<? extends Object> declaringClass = actionMethod.getDeclaringClass();
			if(! getClass().isAssignableFrom(declaringClass)){
				actionMethod = null; //Elude this case for library methods
			}
		}
		
		return actionMethod;
	}

	private <T> T convert(Class<T> type, String value) {
		T result = null;
		if(type == Integer.class){
			if(value == null){
				result = null;
			}else{
				int i = Integer.parseInt(value);
				result = (T)Integer.valueOf(i);
			}
		}else if(type == int.class){
			int i = Integer.parseInt(value);
			result = (T)Integer.valueOf(i);
		}else if(type == long.class){
			long n = Long.parseLong(value);
			result = (T)Long.valueOf(n);
		}else if(type == boolean.class){
			boolean b = "true".equalsIgnoreCase(value) || "on".equalsIgnoreCase(value);
			result = (T)Boolean.valueOf(b);
		}else if(type == String.class){
			result = (T)value;
		}else if(type.isEnum()){
			Class<? extends Enum> enumType = (Class<? extends Enum>)type;
			try {
				Method m = type.getDeclaredMethod("valueOf", new Class[]{String.class});
				value = value.toUpperCase();
				result = (T) m.invoke(null, value);
			} catch (NoSuchMethodException nsme){
				result = (T)Enum.valueOf(enumType, value.toUpperCase());
			}catch (InvocationTargetException ite) {
				throw new ClassCastException(ite.toString());
			} catch (IllegalAccessException iae) {
				throw new ClassCastException(iae.toString());
			}
		}else {
			throw new ClassCastException("Cannot convert " + value + " to " + type);
		}
		return result;
	}

	/**
	 * A message for user page. booked to be expired in 10 seconds.
	 * If no text, then an empty message will be returned.
	 */
	private static class Message {
		private static final long TTL = 10*1000L;
		private String text = "";
		private long time = System.currentTimeMillis();

		Message(String text){
			setText(text);
		}
		
		void setText(String text){
			this.text = text;
			this.time = System.currentTimeMillis();
		}
		String getText(){
			if(this.time + TTL < System.currentTimeMillis()){
				this.text = "";
			}
			return text;
		}
		
		@Override
		public String toString(){
			return "Message[" + this.text + "]";
		}
	}

}
