// The host that the real deployment's servlet container would be: Jetty runs Apache SOAP's RPC
// router servlet at /rpcrouter2.2/soap on a loopback port, with com.gt.logistic:Api (SOAPApi) and
// the module services deployed in session scope on SOAPMappingRegistry.
package gateway;

import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.soap.SOAPApi;
import com.zenriro.logiweb.api.soap.SOAPMappingRegistry;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.soap.server.DeploymentDescriptor;
import org.apache.soap.server.ServiceManager;
import org.apache.soap.server.http.RPCRouterServlet;
import org.apache.soap.server.http.ServerHTTPUtils;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.bio.SocketConnector;
import org.mortbay.jetty.servlet.Context;

public class SOAPGateway {
  private final Server server = new Server();
  private final SocketConnector connector = new SocketConnector();

  /** Arguments: PORT JOLT_ADDRESS [NAME=VALUE ...] (further init parameters, e.g. MaxUserSessions.dispo=1). */
  public static void main(String[] args) throws Exception {
    Map<String, String> init = new HashMap<>();
    init.put("JoltAdress", args[1]);
    for (String a : Arrays.copyOfRange(args, 2, args.length)) init.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
    SOAPGateway g = start(Integer.parseInt(args[0]), init);
    System.out.println("SOAP gateway listening on soapu://127.0.0.1:" + g.getPort() + "/rpcrouter2.2/soap");
    g.server.join();
  }

  /** Starts on 127.0.0.1 (port 0 takes a free port) with the router servlet's init parameters. */
  public static SOAPGateway start(int port, Map<String, String> initParameters) throws Exception {
    return new SOAPGateway(port, initParameters);
  }

  private SOAPGateway(int port, Map<String, String> initParameters) throws Exception {
    connector.setHost("127.0.0.1");
    connector.setPort(port);
    server.addConnector(connector);
    Context context = new Context(server, "/rpcrouter2.2", Context.SESSIONS);
    // the service manager keeps its DeployedServices.ds in the context's folder
    File work = Files.createTempDirectory("soapgateway").toFile();
    work.deleteOnExit();
    new File(work, "DeployedServices.ds").deleteOnExit();
    context.setResourceBase(work.getPath());
    context.addServlet(RPCRouterServlet.class, "/soap").setInitParameters(initParameters);
    server.start();
    ServiceManager services = ServerHTTPUtils.getServiceManagerFromContext(context.getServletContext());
    deploy(services, "com.gt.logistic:Api", SOAPApi.class);
    // the module objects are bound into the session at login; the abstract classes can't be made before
    for (Method m : Api.class.getMethods())
      if (m.getParameterCount() == 0 && m.getReturnType().getSimpleName().startsWith("Api"))
        deploy(services, "com.gt.logistic:" + m.getReturnType().getSimpleName(), m.getReturnType());
  }

  private static void deploy(ServiceManager services, String id, Class<?> provider) throws Exception {
    DeploymentDescriptor dd = new DeploymentDescriptor();
    dd.setID(id);
    if (provider == SOAPApi.class) {
      dd.setProviderType(DeploymentDescriptor.PROVIDER_JAVA);
    } else {
      dd.setProviderType(DeploymentDescriptor.PROVIDER_USER_DEFINED);
      dd.setServiceClass(ModuleProvider.class.getName());
    }
    dd.setProviderClass(provider.getName());
    dd.setScope(DeploymentDescriptor.SCOPE_SESSION);
    // the API methods, without Object's, the static factory and SOAPApi's session callbacks
    dd.setMethods(Arrays.stream(provider.getMethods()).filter(m -> m.getDeclaringClass() != Object.class
        && !Modifier.isStatic(m.getModifiers()) && !m.getName().startsWith("value"))
        .map(Method::getName).distinct().toArray(String[]::new));
    dd.setDefaultSMRClass(SOAPMappingRegistry.class.getName());
    services.deploy(dd);
  }

  public int getPort() {
    return connector.getLocalPort();
  }

  public void stop() throws Exception {
    server.stop();
  }
}
