/*
 * Fetches a token and tenant from the configured endpoint with one GET and parses the JSON object
 * body into a map. Parse errors are printed and the method returns null, so callers must check the
 * result.
 */
package com.chinamobile.epic.base.rest;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class OpenstackRestUtil {

	private RestTemplate restTemplate = new RestTemplate();

	@Value("${openstack.token.url}")
	private String tokenUrl;
	
	public Map<String,String> queryTokenAndTenant() {
		// A null request entity sends a bare GET with no headers.
		ResponseEntity<String> exchange = restTemplate.exchange(tokenUrl, HttpMethod.GET, null, String.class);
		String result = exchange.getBody();
		ObjectMapper om = new ObjectMapper();
		@SuppressWarnings("unchecked")
		Map<String,String> map = null;
		try {
			// Jackson builds the map with each value kept as its JSON type; the String value type
			// exists only in the unchecked declaration.
			map = om.readValue(result, Map.class);
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}
}
