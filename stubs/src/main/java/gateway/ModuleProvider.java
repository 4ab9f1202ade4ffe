// Part of the gateway host (see SOAPGateway): Apache SOAP's Java provider for the module services.
// The module objects that SOAPApi binds into the session are package-private subclasses, whose
// methods the router can't call by reflection, so the method is taken from their public API class.
package gateway;

import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

import org.apache.soap.Constants;
import org.apache.soap.SOAPException;
import org.apache.soap.providers.RPCJavaProvider;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.RPCConstants;
import org.apache.soap.rpc.Response;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.util.MethodUtils;

public class ModuleProvider extends RPCJavaProvider {
  public void invoke(SOAPContext reqContext, SOAPContext resContext) throws SOAPException {
    Vector params = call.getParams();
    int n = params == null ? 0 : params.size();
    Object[] args = new Object[n];
    Class[] types = new Class[n];
    for (int i = 0; i < n; i++) {
      args[i] = ((Parameter) params.elementAt(i)).getValue();
      types[i] = ((Parameter) params.elementAt(i)).getType();
    }
    Class c = targetObject.getClass();
    while (!Modifier.isPublic(c.getModifiers())) c = c.getSuperclass();
    try {
      Method m = MethodUtils.getMethod(c, call.getMethodName(), types, false);
      Object value = m.invoke(targetObject, args);
      Parameter ret = m.getReturnType() == void.class ? null : new Parameter(RPCConstants.ELEM_RETURN, m.getReturnType(), value, null);
      StringWriter sw = new StringWriter();
      new Response(call.getTargetObjectURI(), call.getMethodName(), ret, null, null, Constants.NS_URI_SOAP_ENC, resContext)
          .buildEnvelope().marshall(sw, call.getSOAPMappingRegistry(), resContext);
      resContext.setRootPart(sw.toString(), Constants.HEADERVAL_CONTENT_TYPE_UTF8);
    } catch (InvocationTargetException e) {
      Throwable t = e.getTargetException();
      throw new SOAPException(Constants.FAULT_CODE_SERVER, "Exception from service object: " + t.getMessage(), t);
    } catch (Exception e) {
      throw new SOAPException(Constants.FAULT_CODE_SERVER, "Exception while handling service request: " + e.getMessage(), e);
    }
  }
}
