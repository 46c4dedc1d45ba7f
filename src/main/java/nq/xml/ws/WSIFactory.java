/*
 * Builds dynamic proxies for @WebService interfaces whose calls become hand-built SOAP
 * document/literal wrapped requests sent through a JAX-WS Dispatch. get checks the interface and
 * hands it to MyInvocationHandler, which derives the endpoint, WSDL location and service and port
 * names from the interface's simple name. On each call, invoke marshals every argument with JAXB
 * into an argN element, wraps them in an element named after the operation inside a SOAP envelope,
 * and sends it. It then unmarshals the response's return elements into the declared return type,
 * or into a List or Set of it. Faults matching a declared exception are rethrown as that
 * exception.
 */
package nq.xml.ws;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.jws.WebService;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;
import javax.xml.soap.Detail;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;
import javax.xml.ws.soap.SOAPFaultException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;

/**This factory provides WS-I clients using the document/literal wrapped style. Input parameters are mapped to second-level XML elements.<br><br>
Arguments of the client interface methods are marshalled to XML, and return values and declared exceptions are unmarshalled from the server response.<br><br>
Take this code as example:
<pre>Calculator c = new WSIFactory(endPointDomain, serviceNamespace).get(Calculator.class);
int r = c.sum(new Integer(3), new Integer(4));</pre>
*/
public class WSIFactory {

    /**
     * Shared by the handler for debug traces of requests, responses and marshalled values.
     */
    private final static Logger logger = Logger.getLogger(WSIFactory.class);
    private String endPointDomain;
    private String serviceNamespace;

    /** You should provide a valid URL as endPointDomain parameter. It means that it should look as
     *    http://<your-fullqualified-dnsname>:port/ANYPATH/
     *    The trailing slash is needed, because the interface name is appended directly.
     *    For example, the WSDL of an interface UserPublisher is looked up at
     *            http://server.example:8080/SOMEPATH/UserPublisherBean?wsdl
     *    So you should pass as endPointDomain
     *            http://server.example:8080/SOMEPATH/
     * @param endPointDomain Endpoint as described above
     * @param serviceNamespace namespace of the service, without "http://" and trailing slash
     */
    public WSIFactory(String endPointDomain, String serviceNamespace) throws MalformedURLException {
        // The URL is built only to validate endPointDomain, so a malformed value fails here with
        // MalformedURLException rather than on the first call.
        new URL(endPointDomain);
        this.endPointDomain = endPointDomain;
        this.serviceNamespace = serviceNamespace;
    }

    public <T> T get(Class<T> laoClassInterface) {

        if (!laoClassInterface.isInterface()) {
            throw new RuntimeException("Interface is required in get method");
        }
        boolean webServiceAnnotationFound = false;
        for (Annotation currentAnnotation : laoClassInterface.getAnnotations()) {
            if (currentAnnotation.annotationType().equals(WebService.class)) {
                webServiceAnnotationFound = true;
            }
        }
        if (!webServiceAnnotationFound) {
            throw new RuntimeException("Interface should be annotated as @WebService");
        }
        Set<String> methodNames = new HashSet<String>();
        /* Check that the interface has no overloading
        because of Basic Profile 1.1 */
        for (Method currentMethod : laoClassInterface.getMethods()) {
            String currentMethodName = currentMethod.getName();
            // The first repeated name stops the check. For example, sum(int,int) and
            // sum(long,long) would both become one sum operation element, which the wrapped style
            // cannot tell apart.
            if (methodNames.contains(currentMethodName)) {
                String msg = "Interface should not have overloaded methods" +
                        "because of WS-I Basic profile 1.1";
                throw new RuntimeException(msg);
            } else {
                methodNames.add(currentMethodName);
            }
        }

        /*create the InvocationHandler and then the dynamic proxy*/
        InvocationHandler handler = null;
        // init only builds URLs from the domain already validated in the constructor, so a failure
        // here is reported as an internal error.
        try {
            handler = new MyInvocationHandler(laoClassInterface, endPointDomain, serviceNamespace);
        } catch (MalformedURLException e) {
            String msg = "Please report bug at SOAPFactory.get";
            logger.error(msg, e);
            throw new RuntimeException(msg, e);
        }
        // Every call on the proxy reaches the handler, including toString, hashCode and equals.
        T proxy = (T) Proxy.newProxyInstance(laoClassInterface.getClassLoader(), new Class[]{laoClassInterface}, handler);
        return proxy;

    }

    /**Turns calls on the proxied interface into SOAP requests
     * to the endpoint derived from endPointDomain
     */
    private static class MyInvocationHandler implements InvocationHandler {

        /**
         * The proxied interface, used for toString on the proxy and in error messages.
         */
        private Class<? extends Object> handlerClass;
        private String proxyNotQualifiedName;
        private String endpointDomain;
        private String serviceNamespace;
        private String endpointAddress;
        private QName serviceQName;
        private QName portQName;
        private URL wsdlLoc;

        MyInvocationHandler(Class<? extends Object> laoClass,String endPointDomain,String serviceNamespace) throws MalformedURLException {
           
            this.endpointDomain = endPointDomain;
            this.serviceNamespace = serviceNamespace; 
            this.handlerClass = laoClass;           
            // The name is cut after the last dot. For example, a.b.Calculator gives Calculator,
            // and a nested a.b.Outer$Calc gives Outer$Calc.
            int lastPointPosition = laoClass.getName().lastIndexOf(".");
            this.proxyNotQualifiedName = laoClass.getName().substring(lastPointPosition + 1);

            //init() sets up all the required info
            init();
        }
        
        /*
         * Initializes all variables resulting of the given
         * parameters
         */
        private void init() throws MalformedURLException {
        	this.endpointAddress = endpointDomain + proxyNotQualifiedName + "Bean";
        	String aux = "http://" + serviceNamespace + "/";
            this.serviceQName = new QName(aux, proxyNotQualifiedName + "BeanService");
            this.portQName = new QName(aux, proxyNotQualifiedName + "BeanPort");  
            this.wsdlLoc = new URL(endpointAddress + "?wsdl");
        }
        
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

            // These three methods are recognised by name alone and answered locally. An interface
            // method with one of these names is never sent to the server.
            if (method.getName().equals("toString")) {
                return handlerClass.toString();
            }
            if (method.getName().equals("hashCode")) {
                return System.identityHashCode(proxy);
            }
            if (method.getName().equals("equals")) {
                // Identity comparison makes a proxy equal only to itself.
                return proxy == args[0];
            }
            // A new Service and message-mode Dispatch are created for every remote call, so the
            // WSDL is read from wsdlLoc each time.
            Service service = Service.create(this.wsdlLoc, this.serviceQName);
            Dispatch<SOAPMessage> dispatcher = service.createDispatch(this.portQName, SOAPMessage.class, Service.Mode.MESSAGE);



            // counter names each wrapper element and, on failure, reports which argument could not
            // be marshalled. Arguments 3 and 4 give <arg0>3</arg0><arg1>4</arg1>, and a null
            // argument gives an empty element.
            int counter = 0;
            StringBuilder arguments = new StringBuilder();
            try {
                // A method without parameters gets a null args array, which produces an empty
                // operation element.
                if (args != null) {
                    for (Object currentArgument : args) {
                        arguments.append("<arg" + counter + ">" +
                                marshallObjectAsXML(currentArgument) + "</arg" +
                                counter + ">");
                        counter++;
                    }
                }
            } catch (JAXBException e) {
                String msg = "Please report bug at SOAPFactory.invoke(). I cannot transform argument " +
                        counter + " to XML";
                logger.error(msg, e);
                throw new RuntimeException(msg, e);
            }

            String operationName = method.getName();
            /*Assuming the Document/Literal + Wrapped case, the "contract"
             specifies we must call requests with the operation name*/
            String body = "<ns2:" + operationName +
                    " xmlns:ns2=\"http://" + this.serviceNamespace + "/\">" +
                    arguments.toString() +
                    "</ns2:" + operationName + ">";

            // The marshalled argument text is concatenated unparsed, so it becomes child markup of
            // the operation element. The message factory below parses the whole string.
            String soapXMLRequest = new StringBuilder().append(
                    "<soapenv:Envelope " +
                    "xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
                    "<soapenv:Body>" + body + "</soapenv:Body>" +
                    "</soapenv:Envelope>").toString();
            logger.debug("SOAP request is:\n" + soapXMLRequest);
            Source xmlSource = new StreamSource(new StringReader(soapXMLRequest));

            SOAPMessage soapRequest = null;
            try {
                MessageFactory factory = MessageFactory.newInstance();
                soapRequest = factory.createMessage();
                // setContent replaces the SOAP part with the parsed envelope, and saveChanges
                // updates the message before it is dispatched.
                soapRequest.getSOAPPart().setContent(xmlSource);
                soapRequest.saveChanges();
            } catch(SOAPException e) {
                String msg = "Please report bug at SOAPFactory.invoke(). " +
                        "I cannot construct right SOAP request";
                logger.error(msg, e);
                throw new RuntimeException(msg, e);
            }
            SOAPMessage response = null;
            try {
                // processException ends in a throw on every path, so response is non-null whenever
                // execution continues past this block.
                response = dispatcher.invoke(soapRequest);
            } catch (SOAPFaultException e) {
                processException(method, e);
            }

            //Getting SOAP part from server response
            SOAPPart sp = response.getSOAPPart();
            Source result;
            try {
                // The Source holds the full envelope, not only the body. It is used both for the
                // debug text and for unmarshalling.
                result = sp.getContent();
            } catch (SOAPException e) {
                String msg = "Server response was invalid";
                logger.error(msg, e);
                throw new RuntimeException(msg, e);
            }
            // A failed conversion only yields null in the log, because transformSourceToString
            // swallows its errors.
            String answerFromServer = transformSourceToString(result);
            logger.debug("Answer from server was: " + answerFromServer);


            // An unsupported return interface fails here, before any unmarshalling is attempted.
            ClassHolder c = getReturnType(method);
            try {
                return unmarshallResponseXMLAsObject(result, c);
            } catch (JAXBException e) {
                String msg =  "Please report bug at SOAPFactory.invoke(). I cannot" +
                        "construct return value from server response";
                logger.error(msg, e);
                throw new RuntimeException(msg, e);
            } catch (TransformerException e) {
                String msg = "Please report bug at SOAPFactory.invoke(). I cannot" +
                        "construct return value from server response";
                logger.error(msg, e);
                throw new RuntimeException(msg, e);
            }
        }

        /**
         * Converts a SOAP fault into a checked exception declared by the called method. It matches
         * the local name of the first detail entry against each declared exception's simple class
         * name. For example, a detail entry CalcException matches a declared a.b.CalcException. A
         * (String, Throwable) constructor is preferred, with the fault as cause, and a (String)
         * constructor is the fallback. Every path ends in a throw.
         */
        @SuppressWarnings("unchecked")
        private void processException(Method method, SOAPFaultException soapFault) throws Throwable {
            Class<?>[] methodExceptions = method.getExceptionTypes();

            Detail detail = soapFault.getFault().getDetail();
            // Without a detail element there is nothing to match, so the original fault
            // propagates.
            if (detail == null) {
                throw soapFault;
            }


            logger.debug("Detail from SOAP Fault retrieved\n: " +
                    transformSourceToString(new DOMSource(detail)));
			Iterator<?> detailEntries = detail.getDetailEntries();
			// Only the first entry is read. An empty detail leaves the name null, which equals no
			// class name, so the fault is rethrown.
			String exceptionNameFromSOAPFault = detailEntries.hasNext() ? ((Element) detailEntries.next()).getLocalName() : null;


            //Now looking in the method if the exception was correctly signaled
            //If so, we will throw it as that exception type
			boolean exceptionFound = false;
			int limit = methodExceptions.length;
			Class<?> exceptionClassToThrow = null;
			// Declared exceptions are checked in declaration order, and the loop stops at the
			// first match.
			for (int currentPosition = 0;!exceptionFound && currentPosition < limit;currentPosition++) {
                String className = methodExceptions[currentPosition].getName();
                int lastPointPosition = className.lastIndexOf(".");
                // A name without a dot, such as a class in the default package, is used as is.
                if (lastPointPosition != -1) {
                    className = className.substring(lastPointPosition + 1);
                }
                if (className.equals(exceptionNameFromSOAPFault)) {
                    exceptionClassToThrow = methodExceptions[currentPosition];
                    exceptionFound = true;
                }
			}
			if (exceptionFound) {
				Throwable t = null;
				Constructor<?> exceptionConstructor;
				try {
					// Without either constructor, the exception cannot be built, so the fault
					// itself is thrown.
					exceptionConstructor = exceptionClassToThrow.getConstructor(new Class[]{String.class, Throwable.class});
				} catch (NoSuchMethodException e) { //else the message alone, else the fault itself
					try {
						exceptionConstructor = exceptionClassToThrow.getConstructor(new Class[]{String.class});
					} catch (NoSuchMethodException e2) {
						throw soapFault;
					}
				}
				String msg;
				// The fault's message becomes the new exception's message. When the message is
				// null, the fault's toString is used instead.
				if (soapFault.getMessage() != null) {
					msg = soapFault.getMessage();
				} else {
					msg = soapFault.toString();
				}
				// The parameter count shows which constructor was found. If that constructor
				// itself throws, newInstance wraps the error in an InvocationTargetException,
				// which propagates instead.
				t = (Throwable) exceptionConstructor.newInstance(exceptionConstructor.getParameterCount() == 2 ? new Object[]{msg, soapFault} : new Object[]{msg});
				throw t;
			} else { //Our SOAPFault is not an allowed Exception, but a general SOAP Fault
				throw soapFault; //Throw the soapFault as you would do in Runtime Exception cases
			}
        }

        /**
         * Shape of a method's return value. getReturnType produces NONE, LIST or SET, and the
         * unmarshaller's switch sends any other value to its default branch.
         */
        private enum ContainerType {
            NONE, LIST, SET, MAP;
        }

        /**
         * Pairs the class each return element is bound to with the collection that gathers the
         * results. For example, List<User> gives User with LIST.
         */
        private static class ClassHolder {
            Class<?> class_;
            ContainerType container;

            public ClassHolder(Class<?> class_, ContainerType container) {
                this.class_ = class_;
                this.container = container;
            }
        }

        /**
         * Only List and Set themselves are containers, matched by equality. ArrayList is a class
         * and is treated as one plain value, while Collection, Map or any other interface throws.
         */
        private ClassHolder getReturnType(Method method) {
            Class<?> returnClass = method.getReturnType();

            if (returnClass.equals(List.class)) {
                return new ClassHolder(getParameterType(method), ContainerType.LIST);
            }
            if (returnClass.equals(Set.class)) {
                return new ClassHolder(getParameterType(method), ContainerType.SET);
            }
            if (returnClass.isInterface()) {
                String msg = "Sorry, this interface (" + returnClass + ") is not " +
                        "supported by our unmarshaller for class " + handlerClass;
                logger.warn(msg);
                throw new RuntimeException(msg);
            }
            return new ClassHolder(returnClass, ContainerType.NONE);
        }

        /**
         * Reads the first type argument of the generic return type, e.g. User from List<User>. A
         * raw List or Set has no type argument and throws.
         */
        private Class<?> getParameterType(Method method) {
            Type genericReturnType = method.getGenericReturnType();
            if (genericReturnType instanceof ParameterizedType) {
                Type rawType = ((ParameterizedType) genericReturnType).getActualTypeArguments()[0];
                logger.debug("raw type: " + rawType + " class: " + rawType.getClass());
                return (Class<?>) rawType;
            } else {
                throw new RuntimeException("It's not a parameterized type");
            }
        }

        /**
         * Copies the response into a DOM and collects every element named return anywhere in it.
         * NONE binds the first such element, or returns null when there is none. LIST keeps
         * document order in a LinkedList. SET uses a HashSet, so values that are equal collapse
         * into one.
         */
        private Object unmarshallResponseXMLAsObject(Source sourceToTransform, ClassHolder classHolder) throws JAXBException, TransformerException {

            DOMResult dom = new DOMResult();
            Transformer tf = TransformerFactory.newInstance().newTransformer();
            tf.transform(sourceToTransform, dom);
            // No node was given to DOMResult, so the transformer creates a new Document and this
            // cast holds.
            Document rootNode = (Document) dom.getNode();
            NodeList returnNodes = rootNode.getElementsByTagName("return");
            Object returnValue = null;
            switch (classHolder.container) {
                case NONE:
                    Element returnNode = (Element) returnNodes.item(0);
                    if(returnNode == null) return null;
                    returnValue = unmarshallXMLAsObject(returnNode, classHolder.class_);
                    break;
                case LIST:
                    returnValue = new LinkedList();
                    for (int i = 0; i < returnNodes.getLength(); i++) {
                        Object currentObject = unmarshallXMLAsObject(returnNodes.item(i), classHolder.class_);
                        ((List) returnValue).add(currentObject);
                    }
                    break;
                case SET:
                    returnValue = new HashSet();
                    for (int i = 0; i < returnNodes.getLength(); i++) {
                        Object currentObject = unmarshallXMLAsObject(returnNodes.item(i), classHolder.class_);
                        ((Set) returnValue).add(currentObject);
                    }
                    break;
                default:
                    throw new RuntimeException(
                            "Sorry, unmarshaller has not been implemented for this container yet");
            }
            return returnValue;
        }

        /**
         * Unmarshalling with an explicit class binds the node whatever its element name, which is
         * why a return element can become any type. A new JAXBContext is created on every call, so
         * on every element of a list result.
         */
        private Object unmarshallXMLAsObject(Node nodeToUnmarshall, Class<?> classToUnmarshall) throws JAXBException, TransformerException {
            logger.debug("xml to unmarshall: \"" +
                    transformSourceToString(new DOMSource(nodeToUnmarshall)) +
                    "\" using class \"" + classToUnmarshall + "\"");

            JAXBContext jc = JAXBContext.newInstance(classToUnmarshall);

            Unmarshaller u = jc.createUnmarshaller();
            JAXBElement<?> unmarshalledObject;
            unmarshalledObject = u.unmarshal(nodeToUnmarshall, classToUnmarshall);

            return unmarshalledObject.getValue();
        }

        /**
         * Wraps the argument in a JAXBElement named by its canonical class name and marshals it
         * into a DOM. It then serializes only the children of that root element, so the caller's
         * argN element takes the root's place. For example, Integer 3 marshals to
         * <java.lang.Integer>3</java.lang.Integer> and this returns "3". Child elements are
         * written whole and text is escaped. Other node kinds, and attributes on the root, are
         * left out.
         */
        private String marshallObjectAsXML(Object objectToMarshall) throws JAXBException {
            if (objectToMarshall == null) { //a null argument is sent as an empty element
                return "";
            }
            String rootName = objectToMarshall.getClass().getCanonicalName();
            JAXBElement<?> element = new JAXBElement(new QName(rootName), objectToMarshall.getClass(), objectToMarshall);
            JAXBContext jc = JAXBContext.newInstance(objectToMarshall.getClass());

            Marshaller marshaller = jc.createMarshaller();
            DOMResult result = new DOMResult();            
            marshaller.marshal(element, result);
            
            
            Document d = (Document) result.getNode();
            NodeList nl = d.getElementsByTagName(rootName);

            //Getting the correct child of the DOM
            Node root = nl.item(0);
            //Now looking its children and marshalling ignoring any tag
            nl = root.getChildNodes();
            StringBuilder sb = new StringBuilder("");
            LSSerializer serializer = ((DOMImplementationLS) d.getImplementation()).createLSSerializer();
            // Turning the declaration off keeps each serialized child free of an XML declaration,
            // which could not appear inside the request body.
            serializer.getDomConfig().setParameter("xml-declaration", false);
            for (int i = 0; i < nl.getLength(); i++) {
                Node currentNode = nl.item(i);
                if (currentNode instanceof Element) {
                    //the whole element, with its attributes and nested elements
                    sb.append(serializer.writeToString(currentNode));
                } else {
                    if (currentNode instanceof Text) {
                        sb.append(escapeXml(((Text) currentNode).getTextContent()));
                    }
                }
            }
            transformSourceToString(new DOMSource(result.getNode()));

            String resultStr = sb.toString();
            logger.debug("\"" + objectToMarshall + "\" has been serialized as:\n" +
                    "\"" + resultStr + "\"");
            return resultStr;
        }

        /* Escapes text content so it can be embedded in the request XML */
        private static String escapeXml(String text) {
            if (text == null) {
                return null;
            }
            // & is replaced first so the ampersands introduced by the later replacements are not
            // escaped again. For example, a<b&c becomes a&lt;b&amp;c.
            return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }

        /**
         * Serializes any Source with an identity transformer into a string. Any exception is
         * logged as a warning and yields null, so a failure here never interrupts a call.
         */
        private String transformSourceToString(Source source) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                StreamResult sr = new StreamResult(bos);
                Transformer tf = TransformerFactory.newInstance().newTransformer();
                tf.transform(source, sr);
                bos.close();
                return bos.toString();
            } catch (Exception e) {
                logger.warn("I had problems trying to transform source to string");
                return null;
            }
        }
    }
}
