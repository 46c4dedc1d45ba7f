package nq.directwebremoting.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nq.servlet.jsp.PageContextFactory;

/**
 * DWR servlet that registers the current servlet, request and response with the
 * PageContextFactory before handling the call, so that DWR methods can reach
 * them.
 * 
 */
public class DwrServlet extends org.directwebremoting.servlet.DwrServlet {

  /**
   * Registered before super.doPost so the DWR method run inside that call can already get this
   * servlet, request and response from PageContextFactory.
   */
  @Override
  public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException,
          ServletException {
    PageContextFactory.setServletPageContext(this, request, response);
    super.doPost(request, response);
  }
}
